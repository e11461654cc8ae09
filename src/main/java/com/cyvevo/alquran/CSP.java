/*
 * Wraps one private SharedPreferences file as a process-wide singleton keyed by the string
 * constants below. getInt returns 0 and getString an empty string for unset keys, so 0 is each int
 * flag's default. Every setter opens an editor and commits it synchronously, so the value is
 * stored before the call returns.
 */
package com.cyvevo.alquran;

import android.content.Context;
import android.content.SharedPreferences;

public class CSP {
	private SharedPreferences.Editor edit;
	private Context mContext;
	private static SharedPreferences mSharedPreferences;
	private static CSP customSharePreferences;

	public static String ara_color = "ara_color";
	public static String ara_size = "ara_size";
	public static String trans_size = "trans_size";
	public static String trans_color = "trans_color";
	public static String bg_color = "bg_color";
	public static String bg_ayah = "bg_ayah";
	public static String hide_surah = "hide_surah";
	public static String trans_on_off = "trans_on_off";
	public static String st_lands = "st_lands";
	public static String st_oren = "st_oren";
	public static String bg_bookmark = "bg_bookmark";
	public static String hide_tool_bar= "hide_tool_bar";
	public static String hide_notice= "hide_notice";
	public static String menu_show_juzz= "menu_show_juzz";
	public static String menu_show_hizb= "menu_show_hizb";


	/**
	 * The test is on the static preferences field, which the constructor sets, so the first call
	 * creates the instance and later calls return it.
	 */
	public static CSP getInstance(Context context) {
		if (mSharedPreferences == null) 
			customSharePreferences = new CSP(context);
		return customSharePreferences;
	}
	public CSP(Context context) {
		mContext = context;
		mSharedPreferences = mContext.getSharedPreferences("savehistory",
				Context.MODE_PRIVATE);
	}

	public String getString(String name) {
		return mSharedPreferences.getString(name, "");
	}

	public int getInt(String name) {
		return mSharedPreferences.getInt(name, 0);
	}
	/**
	 * Use this where an unset key must not read as 0.
	 */
	public int getIntDefault(String name, int defalt) {
		return mSharedPreferences.getInt(name, defalt);
	}

	public void setString(String name, String value) {
		this.edit = mSharedPreferences.edit();
		this.edit.putString(name, value);
		this.edit.commit();
	}

	public void setInt(String name, int value) {
		this.edit = mSharedPreferences.edit();
		this.edit.putInt(name, value);
		this.edit.commit();
	}
}
