/*
 * Opens the app's SQLite database and overwrites it with a prebuilt copy, shipped as a zipped
 * asset, whenever the stored version differs from DATABASE_VERSION. getWritableDatabase caches the
 * open handle, so later calls return the same object until close is called. copyDataBase is called
 * only from inside it, after the old connection has been closed. The table and column name
 * constants are shared with the repository through a static import.
 */
package com.draledor.dictionary.prof.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

public class DatabaseOpenHelper {
	/**
	 * Raising this number makes every install overwrite its database file with the bundled copy on
	 * the next open, which replaces any rows written locally, such as history.
	 */
	private static final int DATABASE_VERSION = 34;
	  
	private final Context mContext;
	private SQLiteDatabase mDatabase;
	private boolean mIsInitializing = false;
	  
	public static final String DATABASE_NAME = "dictionary";
	public static final String TABLE_WORDS = "WORDS";
	public static final String TABLE_WORDS_FTS = "WORDS_FTS"; 
	public static final String TABLE_WORD_OF_THE_DAY = "WORD_OF_THE_DAY";
	public static final String TABLE_LANGUAGES = "LANGUAGES";
	public static final String TABLE_LINKED_TERMS = "LINKED_TERMS";
	public static final String TABLE_HISTORY = "HISTORY";
	
	public static final String COL_ID = "_id";
	public static final String COL_KEY_NAME = "NAME";
	public static final String COL_KEY_LABEL = "LABEL";
	public static final String COL_KEY_DESCRIPTION = "DESCRIPTION";
	public static final String COL_KEY_TERM = "TERM";
	public static final String COL_TERM_ID = "WORD_ID";
	public static final String COL_KEY_LANGUAGE = "LANGUAGE";
	public static final String COL_KEY_CODE = "CODE";
	public static final String COL_KEY_LINKED_TERM = "LINKED_TERM";
	public static final String COL_ICON_ID = "ICON_ID";
	public static final String COL_ACC_TIME = "ACC_TIME";
	public static final String COL_ACC_DATE = "ACC_DATE";
	
	public DatabaseOpenHelper(Context context) {
		mContext = context;
	}
	
	private void copyDataBase() throws IOException {
		ZipInputStream zipInput = new ZipInputStream(mContext.getAssets().open("dictionary.zip"));
		// Only the first entry of the archive is read, so that entry must be the database file
		// itself.
		zipInput.getNextEntry();
		
		OutputStream myOutput = new FileOutputStream(mContext.getDatabasePath(DATABASE_NAME));
	
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the entry, which ends the loop.
		while ((length = zipInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}
	
		myOutput.flush();
		myOutput.close();
		zipInput.close();

	}
	  
	/**
	* Close any open database object.
	*/
	public synchronized void close() {
		// Closing is refused while getWritableDatabase is still opening or copying.
		if (mIsInitializing) throw new IllegalStateException("Closed during initialization");
	
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
			mDatabase = null;
		}
	}
	  
	public synchronized SQLiteDatabase getWritableDatabase() {
		if (mDatabase != null && mDatabase.isOpen() && !mDatabase.isReadOnly()) {
			return mDatabase; // The database is already open for business
		}

		// mIsInitializing stays set for the whole open-and-copy step, so a nested call fails here
		// instead of opening a second connection.
		if (mIsInitializing) {
			throw new IllegalStateException("getWritableDatabase called recursively");
		}

		boolean success = false;
		SQLiteDatabase db = null;
		try {
			mIsInitializing = true;
			db = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			int version = db.getVersion();
			if (version != DATABASE_VERSION) {
				try {
					// The connection is closed before the file is overwritten and then reopened so
					// that it reads the new contents. Setting the version afterwards makes the
					// next open skip the copy.
					db.close();
					copyDataBase();
					db = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
					db.setVersion(DATABASE_VERSION);
				} catch(IOException e) {
					throw new IllegalStateException("could not create database");
				}
			}
	
			success = true;
			return db;
		} finally {
			mIsInitializing = false;
			if (success) {
				if (mDatabase != null) {
					try { 
						mDatabase.close(); 
					} 
					catch (Exception e) { 
					}
				}
				mDatabase = db;
			} else {
				if (db != null) db.close();
			}
		}
	}
}
