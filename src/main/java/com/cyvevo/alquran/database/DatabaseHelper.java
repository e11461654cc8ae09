/*
 * Copies a bundled SQLite file from the app's assets into the app's data directory when no copy
 * exists yet, then runs read queries and bookmark updates against that copy. Each query method
 * opens its own read-write connection on databasePath and stores it in the shared database field.
 * It then reads the cursor row by row into new Surah, Parah or Quran objects and closes the cursor
 * and the connection before returning. The two bookmark methods update one QuranTable row by id in
 * the same open, write and close pattern. The constructor has to have placed the file at
 * databasePath before any of these calls can open it.
 */
package com.cyvevo.alquran.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyvevo.alquran.entity.Parah;
import com.cyvevo.alquran.entity.Quran;
import com.cyvevo.alquran.entity.Surah;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DatabaseHelper {


	// Logcat tag
	private static final String LOG = "DatabaseHelper";

	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Table Names
	private static final String TABLE_SURAH = "SurahTable";

	// Surah table - column names
	private static final String COL_SURAH_ID = "surahID";
	/**
	 * The query methods read Surah columns by position rather than by these names, so the table's
	 * column order matters as much as its names.
	 */
	private static final String COL_SURAH_NAME = "surahName";
	private static final String COL_SURAH_ENG = "surahEnglish";
	private static final String COL_SURAH_JUZZNUM = "juzzNumber";
	private static final String COL_SURAH_TOTALAYAT = "totalAyat";

	
	/**
	 * Supplies the package name for the paths and the asset manager that the first-run copy reads
	 * from.
	 */
	Context mContext;

	/**
	 * Built in the constructor as the relative path "data/data/<package>/data.sqlite" and passed
	 * to every openDatabase call.
	 */
	public String databasePath = "";
	/**
	 * Directory that holds the copied file, with a trailing slash.
	 */
	public String databaseSorPath = "";
	/**
	 * Names both the asset that is copied and the file created from it, so the two always share
	 * this name.
	 */
	public String DATABASE_NAME = "data.sqlite";
	/**
	 * Only its existence is checked, to decide whether the asset must be copied.
	 */
	public File databaseFile;
	/**
	 * Replaced by a fresh connection at the start of each query or update and closed before that
	 * method returns.
	 */
	public SQLiteDatabase database = null;

	/**
	 * Builds the paths from the package name and copies the asset only when no file is at the path
	 * yet. A file already present, including one with bookmarks written into it, is left as it is.
	 * Any exception from the copy is printed and construction still completes.
	 */
	public DatabaseHelper(Context context) {
	
		this.mContext = context;
		databasePath = "data/data/" + mContext.getPackageName() + "/" + DATABASE_NAME ;
		databaseSorPath = "data/data/" + mContext.getPackageName() + "/" ;
		databaseFile = new File(databasePath);

		// copy the bundled database out of the assets on first run
		if (!databaseFile.exists()){
			try {
				Log.d(LOG, " start unzip");
				deployDataBase(DATABASE_NAME,databasePath);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Opening the output stream creates or truncates the target file. The asset is then streamed
	 * into it in 1024-byte chunks. read returns -1 at the end of the stream, which ends the loop.
	 * An IOException from open, read or write propagates to the constructor.
	 */
	private void deployDataBase(String databaseName, String databaseFilePath)
			throws IOException {
		InputStream istream = mContext.getAssets().open(databaseName);
		OutputStream ostream = new FileOutputStream(databaseFilePath);

		byte[] buffer = new byte[1024];
		int length;

		while ((length = istream.read(buffer)) > 0) {
			ostream.write(buffer, 0, length);
		}

		ostream.flush();
		ostream.close();
		istream.close();

	}
	

	 // getting all surahs
    public ArrayList<Surah> getAllSurahs() {
    	ArrayList<Surah> allSurahArray = new ArrayList<Surah>();
 
        // Sorting by surahID gives a list in ascending id order, so index i holds the surah with
        // the (i+1)th smallest id.
        String selectQuery = "select * from " + TABLE_SURAH + " ORDER BY " + COL_SURAH_ID + " ASC;";
 
        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        // rawQuery returns a cursor positioned before the first row, which is why moveToFirst is
        // called before the loop.
        Cursor resultCursor = database.rawQuery(selectQuery, null);
 
        // no rows: return the empty list
        if (resultCursor==null || resultCursor.getCount()==0){
        	resultCursor.close();
            database.close();
        	return allSurahArray;
        }
        
		resultCursor.moveToFirst();
		
		// The do-while reads the current row before advancing. The empty case has already
		// returned, so the first pass always has a row to read.
		do {
            Surah surah = new Surah();
            // Columns are read by position: 0 id, 1 name, 2 English name, 4 juzz, 5 origin and 6
            // total ayat, and column 3 is not read. Numeric columns are fetched as strings and
            // parsed, so a non-numeric or null value makes parseInt throw NumberFormatException.
            surah.setSurahID(Integer.parseInt(resultCursor.getString(0)));
            surah.setSurahName(resultCursor.getString(1));
            surah.setSurahEnglish(resultCursor.getString(2));
            surah.setJuzzNumber(Integer.parseInt(resultCursor.getString(4)));
            surah.setOrigin(resultCursor.getString(5));
            surah.setTotalAyat(Integer.parseInt(resultCursor.getString(6)));
            
            // adding to surah list
            allSurahArray.add(surah);
        } while (resultCursor.moveToNext());

        // The cursor is closed before the connection that produced it.
        resultCursor.close();
        database.close();
        // return surah list
        return allSurahArray;
    }
    
 // getting all surahs by juzz number
    public ArrayList<Surah> getSurahsByJuzz(int juzzNum) {
    	ArrayList<Surah> allSurahArray = new ArrayList<Surah>();
 
        // juzzNum is formatted into the SQL as a quoted literal, e.g. 30 yields WHERE juzzNumber =
        // '30', and the matches are ordered by surahID.
        String selectQuery = "select * from " + TABLE_SURAH + " WHERE " + COL_SURAH_JUZZNUM + " = '" + juzzNum + "' ORDER BY " + COL_SURAH_ID + " ASC;";
 
         database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor resultCursor = database.rawQuery(selectQuery, null);
 
        // no rows: return the empty list
        if (resultCursor==null || resultCursor.getCount()==0){
        	resultCursor.close();
            database.close();
        	return allSurahArray;
        }
        
		resultCursor.moveToFirst();
		
		do {
            Surah surah = new Surah();
            // Uses the same positional mapping as getAllSurahs, so a change to the SurahTable
            // layout has to be made in both methods.
            surah.setSurahID(Integer.parseInt(resultCursor.getString(0)));
            surah.setSurahName(resultCursor.getString(1));
            surah.setSurahEnglish(resultCursor.getString(2));
            surah.setJuzzNumber(Integer.parseInt(resultCursor.getString(4)));
            surah.setOrigin(resultCursor.getString(5));
            surah.setTotalAyat(Integer.parseInt(resultCursor.getString(6)));
            
            // adding to surah list
            allSurahArray.add(surah);
        } while (resultCursor.moveToNext());

        resultCursor.close();
        database.close();
        // return surah list
        return allSurahArray;
    }
    
    
    // getting all Parahs
    public ArrayList<Parah> getAllParahs() {
    	ArrayList<Parah> allParahArray = new ArrayList<Parah>();
 
        // Reads ParahTable in ascending id order. The table and column names are literals here,
        // not constants.
        String selectQuery = "select * from ParahTable ORDER BY id ASC;";
 
        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor resultCursor = database.rawQuery(selectQuery, null);
 
        // no rows: return the empty list
        if (resultCursor==null || resultCursor.getCount()==0){
        	resultCursor.close();
            database.close();
        	return allParahArray;
        }
        
		resultCursor.moveToFirst();
		
		do {
            Parah parah = new Parah();
            // Columns 0 to 3 map to id, title, surah and ayah, and all of them except the title
            // are parsed from strings.
            parah.setId(Integer.parseInt(resultCursor.getString(0)));
            parah.setTitle(resultCursor.getString(1));
            parah.setSurah(Integer.parseInt(resultCursor.getString(2)));
            parah.setAyah(Integer.parseInt(resultCursor.getString(3)));
            
            // adding to parah list
            allParahArray.add(parah);
        } while (resultCursor.moveToNext());

        resultCursor.close();
        database.close();
        // return parah list
        return allParahArray;
    }
    
    
    
    //getting quran verses by surah
    public ArrayList<Quran> getQuransBySurahNum(int surahNum) {
    	ArrayList<Quran> allQuranArray = new ArrayList<Quran>();
 
		// Returns the verses of one surah in ayat order, e.g. surahNum 1 gives WHERE surahNumber =
		// '1' ORDER BY ayatNumber ASC.
		String selectQuery = "select * from QuranTable WHERE " + "surahNumber" + " = '" + surahNum + "' ORDER BY " + "ayatNumber" + " ASC;";
 
        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor resultCursor = database.rawQuery(selectQuery, null);
 
        // no rows: return the empty list
        if (resultCursor==null || resultCursor.getCount()==0){
        	resultCursor.close();
            database.close();
        	return allQuranArray;
        }
        
		resultCursor.moveToFirst();
		
		do {
            Quran quran = new Quran();
            // Columns 0 to 7 map to id, surah number, ayat number, bookmark flag, note, Arabic
            // text, translation and text, in that order.
            quran.setId(Integer.parseInt(resultCursor.getString(0)));
            quran.setSurahNumber(Integer.parseInt(resultCursor.getString(1)));
            quran.setAyatNumber(Integer.parseInt(resultCursor.getString(2)));
            
            // Only a flag of exactly 1 counts as bookmarked, and any other number gives false. A
            // null flag makes parseInt throw.
            if (Integer.parseInt(resultCursor.getString(3))== 1)
            	quran.setBookmark(true);
            else
            	quran.setBookmark(false);
            // After deleteBookmark this column holds an empty string rather than null.
            quran.setNoteString(resultCursor.getString(4));
            quran.setAyatArabic(resultCursor.getString(5));
            quran.setAyahTranslation(resultCursor.getString(6));
            quran.setAyahText(resultCursor.getString(7));
            
            // adding to verse list
            allQuranArray.add(quran);
        } while (resultCursor.moveToNext());

        resultCursor.close();
        database.close();
        // return verse list
        return allQuranArray;
    }
    
    
    

  //getting quran verses by Hizb
    public ArrayList<Quran> getQuransByHizbNum(int hizbNum) {
    	ArrayList<Quran> allQuranArray = new ArrayList<Quran>();
 
		// Filters on HizbNum and sorts by id rather than by ayatNumber, so verses stay in id order
		// even where a hizb runs from one surah into the next.
		String selectQuery = "select * from QuranTable WHERE " + "HizbNum" + " = '" + hizbNum + "' ORDER BY id" + " ASC;";
 
        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor resultCursor = database.rawQuery(selectQuery, null);
 
        // no rows: return the empty list
        if (resultCursor==null || resultCursor.getCount()==0){
        	resultCursor.close();
            database.close();
        	return allQuranArray;
        }
        
		resultCursor.moveToFirst();
		
		do {
            Quran quran = new Quran();
            // Uses the same eight-column mapping as getQuransBySurahNum, so both have to change
            // together if QuranTable's layout changes.
            quran.setId(Integer.parseInt(resultCursor.getString(0)));
            quran.setSurahNumber(Integer.parseInt(resultCursor.getString(1)));
            quran.setAyatNumber(Integer.parseInt(resultCursor.getString(2)));
            
            if (Integer.parseInt(resultCursor.getString(3))== 1)
            	quran.setBookmark(true);
            else
            	quran.setBookmark(false);
            quran.setNoteString(resultCursor.getString(4));
            quran.setAyatArabic(resultCursor.getString(5));
            quran.setAyahTranslation(resultCursor.getString(6));
            quran.setAyahText(resultCursor.getString(7));
            
            // adding to verse list
            allQuranArray.add(quran);
        } while (resultCursor.moveToNext());

        resultCursor.close();
        database.close();
        // return verse list
        return allQuranArray;
    }
    
    
  //getting bookmarked quran verses
    public ArrayList<Quran> getQuransBookmark() {
    	ArrayList<Quran> allQuranArray = new ArrayList<Quran>();
 
		// Matches rows whose flag is 1, the value addBookmark writes. The result is sorted by
		// surah number only, so verses within one surah come back in no guaranteed order.
		String selectQuery = "select * from QuranTable WHERE isBookmark = '1' ORDER BY surahNumber ASC;";
 
        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor resultCursor = database.rawQuery(selectQuery, null);
 
        // no rows: return the empty list
        if (resultCursor==null || resultCursor.getCount()==0){
        	resultCursor.close();
            database.close();
        	return allQuranArray;
        }
        
		resultCursor.moveToFirst();
		
		do {
            Quran quran = new Quran();
            // Uses the same eight-column mapping as the other verse queries.
            quran.setId(Integer.parseInt(resultCursor.getString(0)));
            quran.setSurahNumber(Integer.parseInt(resultCursor.getString(1)));
            quran.setAyatNumber(Integer.parseInt(resultCursor.getString(2)));
            
            if (Integer.parseInt(resultCursor.getString(3))== 1)
            	quran.setBookmark(true);
            else
            	quran.setBookmark(false);
            quran.setNoteString(resultCursor.getString(4));
            quran.setAyatArabic(resultCursor.getString(5));
            quran.setAyahTranslation(resultCursor.getString(6));
            quran.setAyahText(resultCursor.getString(7));
            
            // adding to verse list
            allQuranArray.add(quran);
        } while (resultCursor.moveToNext());

        resultCursor.close();
        database.close();
        // return verse list
        return allQuranArray;
    }
    
    
    
    
    /**
     * Sets the flag and stores the note on the row whose id matches. A missing id updates zero
     * rows without any error. The connection is closed once the row is written.
     */
    public void addBookmark(int id, String noteText) {
        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
		
		ContentValues contentValues = new ContentValues();

		// 1 is the value getQuransBookmark filters on. The note passed in replaces any earlier
		// note, and a null note is stored as NULL.
		contentValues.put("isBookmark", 1);
		contentValues.put("noteString", noteText);

		// update the verse row
		String where = "id=?";
		// The id is bound as a query argument instead of being concatenated into the SQL. update
		// returns the number of changed rows, and this method does not use that count.
		String[] whereArgs = { String.valueOf(id) };
		database.update("QuranTable", contentValues, where, whereArgs);
		database.close();
    }
    
    
    /**
     * Clears the flag and writes an empty note rather than null. As with addBookmark, the
     * connection is closed once the row is written.
     */
    public void deleteBookmark(int id) {
        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
		
		ContentValues contentValues = new ContentValues();

		// A flag of 0 removes the row from the results of getQuransBookmark.
		contentValues.put("isBookmark", 0);
		contentValues.put("noteString", "");

		// update the verse row
		String where = "id=?";
		String[] whereArgs = { String.valueOf(id) };
		database.update("QuranTable", contentValues, where, whereArgs);
		database.close();
    }


	/**
	 * get datetime
	 * */
	private String getDateTime() {
		// Formats the current moment in the device's default locale and time zone, with a 24-hour
		// clock, so a quarter past two in the afternoon appears as 14:15:00 after the date part.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		return dateFormat.format(date);
	}

}
