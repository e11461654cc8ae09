/*
 * Holds one verse row as read from QuranTable: its ids, bookmark flag, note and three text
 * columns. DatabaseHelper fills it through the setters, and the getters return those values
 * unchanged, with no checks.
 */
package com.cyvevo.alquran.entity;

public class Quran {
	private int id;	
	private int surahNumber;
	private int ayatNumber;
	/**
	 * Set from cursor column 3, and true only when that column parses to exactly 1.
	 */
	private boolean isBookmark;
	private String noteString;
	private String ayatArabic;
		private String ayahTranslation;
		
	/**
	 * Filled by setAyahText from cursor column 7 and read back through getAyahText.
	 */
	private String AyahText;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSurahNumber() {
		return surahNumber;
	}
	public void setSurahNumber(int surahNumber) {
		this.surahNumber = surahNumber;
	}
	public int getAyatNumber() {
		return ayatNumber;
	}
	public void setAyatNumber(int ayatNumber) {
		this.ayatNumber = ayatNumber;
	}
	
	public String getNoteString() {
		return noteString;
	}
	public void setNoteString(String noteString) {
		this.noteString = noteString;
	}
	public String getAyatArabic() {
		return ayatArabic;
	}
	public void setAyatArabic(String ayatArabic) {
		this.ayatArabic = ayatArabic;
	}
	public String getAyahTranslation() {
		return ayahTranslation;
	}
	public void setAyahTranslation(String ayahTranslation) {
		this.ayahTranslation = ayahTranslation;
	}
	public String getAyahText() {
		return AyahText;
	}
	public void setAyahText(String ayahText) {
		AyahText = ayahText;
	}
	public void setBookmark(boolean isBookmark) {
		this.isBookmark = isBookmark;
	}
	public boolean isBookmark() {
		return isBookmark;
	}
	
	
	
}
