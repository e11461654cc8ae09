/*
 * Holds one SurahTable row for the lists that DatabaseHelper builds. DatabaseHelper fills every
 * field by cursor position and parses id, juzz number and total ayat from strings.
 */
package com.cyvevo.alquran.entity;

public class Surah {
	private int surahID;
	private String surahName;
	private String surahEnglish;
	private int juzzNumber;
	private int totalAyat;
	/**
	 * Filled from cursor column 5 as text, with no parsing.
	 */
	private String origin;
	
	public int getSurahID() {
		return surahID;
	}
	public void setSurahID(int surahID) {
		this.surahID = surahID;
	}
	public String getSurahName() {
		return surahName;
	}
	public void setSurahName(String surahName) {
		this.surahName = surahName;
	}
	public String getSurahEnglish() {
		return surahEnglish;
	}
	public void setSurahEnglish(String surahEnglish) {
		this.surahEnglish = surahEnglish;
	}
	public int getJuzzNumber() {
		return juzzNumber;
	}
	public void setJuzzNumber(int juzzNumber) {
		this.juzzNumber = juzzNumber;
	}
	public int getTotalAyat() {
		return totalAyat;
	}
	public void setTotalAyat(int totalAyat) {
		this.totalAyat = totalAyat;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public String getOrigin() {
		return origin;
	}
	
}
