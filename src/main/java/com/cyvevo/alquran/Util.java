/*
 * Builds names and locations for per-verse audio files. The local path sits under external storage
 * in a folder named after the package. The remote URL adds the same file name to a fixed base.
 */
package com.cyvevo.alquran;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.cyvevo.alquran.entity.Quran;

public class Util {

	public static String SoundPath(Context context, Quran quran) {
		return SoundDir(context) + getFileName(quran);
	}

	public static String SoundDir(Context context) {
		// Gives <external storage>/<package name>/soundfd/, ending with a slash, so the file name
		// can be appended directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/soundfd/";
	}

	public static String getSoundUrl(Quran quran) {
		String fileName = getFileName(quran);
		// Logs both the name and the URL at error level on every call.
		Log.e("file_name===", "" + fileName);
		String fileUrl = "http://audio.example/verses/" + fileName;
		Log.e("file_url====", "" + fileUrl);
		return fileUrl;
	}

	// Builds "SSSAAA.mp3" with surah and ayah numbers zero-padded to three digits
	public static String getFileName(Quran quran) {
		String fileName = "";

		// Example: surah 2, ayah 255 gives "002" + "255" + ".mp3" = "002255.mp3". Numbers of 1000
		// or more are not padded and make longer names.
		if (quran.getSurahNumber() < 10) {
			fileName += "00" + quran.getSurahNumber();
		} else if (quran.getSurahNumber() < 100) {
			fileName += "0" + quran.getSurahNumber();
		} else {
			fileName += quran.getSurahNumber();
		}

		if (quran.getAyatNumber() < 10) {
			fileName += "00" + quran.getAyatNumber();
		} else if (quran.getAyatNumber() < 100) {
			fileName += "0" + quran.getAyatNumber();
		} else {
			fileName += quran.getAyatNumber();
		}
		fileName += ".mp3";

		return fileName;
	}

}
