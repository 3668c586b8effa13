/*
 * Wraps the dictionary database with the queries and inserts used by the screens: term lookups by
 * language, full-text search, linked terms, history, languages and the word of the day. Inserting
 * a word writes a WORDS row and, only if that succeeds, a matching full-text row so searches can
 * find it. The count statement is compiled in the constructor, so the database must be open before
 * the repository is built. close releases both the statement and the database.
 */
package com.draledor.dictionary.prof.persistence;

import static com.draledor.dictionary.prof.persistence.DatabaseOpenHelper.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.draledor.dictionary.prof.ApplicationConstants;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class DictionaryRepository {

	private final SQLiteDatabase database;
	private final SQLiteStatement countAllTermsStatement;

	public DictionaryRepository(SQLiteDatabase database) {
		this.database = database;
		// The count covers only the default primary language, whatever language is later passed to
		// queryRandomTermOfTheDay.
		countAllTermsStatement = database.compileStatement("SELECT COUNT(" + COL_KEY_TERM + ") FROM " + TABLE_WORDS 
				+ " WHERE " + COL_KEY_LANGUAGE + " = " + ApplicationConstants.DEFAULT_PRIMARY_LANGUAGE_ID);
	}

	public void beginGlobalTransaction() {
		database.beginTransaction();
	}

	public void globalTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	/**
	 * endTransaction keeps the changes only if globalTransactionSuccessful was called after
	 * beginGlobalTransaction; otherwise they are rolled back.
	 */
	public void commitGlobalTransaction() {
		database.endTransaction();
	}

	/**
	 * Returns the term stored for today. If none is stored, it picks a random one and stores it.
	 * Returns 0 when the table or the given language holds no terms.
	 */
	public Long queryRandomTermOfTheDay(Long languageId) {
		assert(languageId >= 0) : "LanguageId must be greater or equal than 0";
		// 0 serves as the "no term" value, both here and in getWordOfTheDayTerm.
		Long result = 0L;
		
		Long numOfTerms = countTerms();
		if(numOfTerms > 0) {
			result = getWordOfTheDayTerm();
			if(result == 0) {
				Cursor cursor = queryTermsForLanguage(languageId);
				try {
					Random randomGenerator = new Random();
					// nextInt(n) yields 0 to n-1. With 120 terms in the language, for example, the
					// position is 0 to 119 in the label-sorted cursor.
					if(cursor.getCount() > 0) {
						int random = randomGenerator.nextInt(cursor.getCount());
						cursor.moveToPosition(random);
						// Column 0 is TERM, so the stored and returned value is the term id, not
						// the row's _id.
						result = cursor.getLong(0);
						insertWordOfDay(result);
					}
				} finally {
					cursor.close();
				}
			}
		}
		
		return result;
		
	}

	/**
	 * Columns come back as term, label, language and _id, sorted by label. The random draw relies
	 * on that order when it reads column 0.
	 */
	public Cursor queryTermsForLanguage(Long languageId) {
		assert(languageId >= 0) : "LanguageId must be greater or equal than 0";
		String[] columns = new String[] { COL_KEY_TERM, COL_KEY_LABEL, COL_KEY_LANGUAGE, COL_ID };
		return database.query(TABLE_WORDS, columns, 
				COL_KEY_LANGUAGE + " = " + languageId,
				null, null, null,
				COL_KEY_LABEL + " ASC");
	}

	public Cursor queryFulltextTermsForLanguage(String query, Long languageId) {
		assert(!TextUtils.isEmpty(query)) : "query must not be an empty string!";
		assert(languageId >= 0) : "LanguageId must be greater or equal than 0";
		return database.query(TABLE_WORDS_FTS, 
				new String[] { COL_KEY_TERM, COL_KEY_LABEL, COL_KEY_LANGUAGE, COL_ID }, 
				TABLE_WORDS_FTS + " MATCH ?", new String[] {appendWildcard(query) + " " + COL_KEY_LANGUAGE + ": " + languageId.toString()} , 
				null, null, null);
	}

	/**
	 * Splits the query on spaces and adds * to each piece, so every word becomes a prefix match,
	 * for example "gross mar" becomes "gross* mar*".
	 */
	private String appendWildcard(String query) {
		if(!TextUtils.isEmpty(query)) {
			StringBuilder sb = new StringBuilder();
			for(String split : TextUtils.split(query, " ")) {
				sb.append(split).append("*").append(" ");
			}
			query = sb.toString().trim();
		}
		return query;
	}

	public Cursor querySingleTermForLanguage(Long term, Long languageId) {
		assert(term >= 0) : "term must be greater or equal than 0";
		assert(languageId >= 0) : "LanguageId must be greater or equal than 0";
		String[] columns = new String[] { COL_KEY_TERM, COL_KEY_LABEL, COL_KEY_DESCRIPTION, COL_ID };
		// ViewDetailsActivity reads column 1 as the label and column 2 as the description, so the
		// order of the column array must stay as it is.
		return database.query(TABLE_WORDS, columns, 
				COL_KEY_LANGUAGE + " = " + languageId + " AND " + COL_KEY_TERM + " = " + term,
				null, null, null,
				COL_KEY_LABEL + " ASC");
	}

	public Cursor queryLinkedTerms(Long term, Long languageId) {
		assert(term >= 0) : "term must be greater or equal than 0";
		assert(languageId >= 0) : "LanguageId must be greater or equal than 0";
		// Returns term id and label, in the given language, for every term that LINKED_TERMS lists
		// as linked from the given term.
		String query = "SELECT " + COL_KEY_TERM + ", " + COL_KEY_LABEL 
			+ " FROM " + TABLE_WORDS 
			+ " WHERE " + COL_KEY_LANGUAGE + " = " + languageId.toString()
			+ " AND " + COL_KEY_TERM 
			+ " IN (SELECT LT." + COL_KEY_LINKED_TERM 
			+ " FROM " + TABLE_LINKED_TERMS + " LT WHERE LT." + COL_KEY_TERM + " = " + term.toString() + ")";
		return database.rawQuery(query, new String[] {});
	}

	public Cursor queryHistoryEntries(Long languageId) {
		assert(languageId >= 0) : "LanguageId must be greater or equal than 0";
		// Joins each history row to its word in the given language through WORD_ID = TERM and
		// orders the result by access time, newest first.
		String query = "SELECT W." + COL_KEY_TERM + ", " + COL_KEY_LABEL + ", " + COL_ICON_ID
			+ ", " + COL_ACC_TIME + ", W." + COL_ID 
			+ " FROM " + TABLE_WORDS + " W, " + TABLE_HISTORY + " H"
			+ " WHERE W." + COL_KEY_TERM + " = " + COL_TERM_ID 
			+ " AND " + COL_KEY_LANGUAGE + " = " + languageId.toString()
			+ " ORDER BY " + COL_ACC_TIME + " DESC "; 
		return database.rawQuery(query, new String[] {});
	}

	public Map<Long, String> queryAllLanguages() {
		Cursor cursor = database.query(TABLE_LANGUAGES, new String[] { COL_ID, COL_KEY_NAME }, 
				null, null, null, null, COL_KEY_NAME);
		// LinkedHashMap keeps the insertion order, so anyone iterating the map sees languages
		// sorted by name, as the query returned them.
		Map<Long, String> result = new LinkedHashMap<Long, String>();
		try {
			if(cursor.moveToFirst()) {
				do {
					result.put(cursor.getLong(0), cursor.getString(1));
				} while(cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	public Long countTerms() {
		return countAllTermsStatement.simpleQueryForLong();
	}

	public Long insertTerm(Long id, String label, String description) {
		return insertWord(id, label, description, ApplicationConstants.DEFAULT_PRIMARY_LANGUAGE_ID);
	}
	
	public Long insertLocalization(Long term, Long language, String label, String description) {
		return insertWord(term, label, description, language);
	}
	
	public Long insertLanguage(Long id, String code, String name) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(COL_ID, id);
		contentValues.put(COL_KEY_CODE, code);
		contentValues.put(COL_KEY_NAME, name);
		return database.insert(TABLE_LANGUAGES, COL_KEY_CODE, contentValues);		
	}

	private Long insertWord(Long term, String label, String description, Long language) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(COL_KEY_LABEL, label);
		contentValues.put(COL_KEY_DESCRIPTION, description);
		contentValues.put(COL_KEY_LANGUAGE, language);
		contentValues.put(COL_KEY_TERM, term);
		// insert returns -1 on failure. In that case no full-text row is written and -1 is passed
		// back to the caller.
		Long wordId = database.insert(TABLE_WORDS, COL_KEY_LABEL, contentValues);
		if(wordId != -1) {
			// The full-text row stores the WORDS row id as _id, which search results return in
			// their COL_ID column.
			contentValues.put(COL_ID, wordId);
			database.insert(TABLE_WORDS_FTS, null, contentValues);
		}
		return wordId;
	}

	public Long insertLinkedTerm(Long term, Long linkedTerm) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(COL_KEY_TERM, term);
		contentValues.put(COL_KEY_LINKED_TERM, linkedTerm);
		return database.insert(TABLE_LINKED_TERMS, COL_KEY_TERM, contentValues);
	}

	/**
	 * History keeps one row per term. An existing row has its access time and icon refreshed, and
	 * otherwise a new row is inserted. Either way the history row id is returned.
	 */
	public Long insertOrUpdateHistoryEntry(Long term) {
		ContentValues values = new ContentValues();
		values.put(COL_ACC_TIME, ApplicationConstants.ISO8601DateTimeFormat.format(new Date())); 
		values.put(COL_ICON_ID, android.R.drawable.ic_menu_more);
		values.put(COL_TERM_ID, term);
		Cursor cursor = database.query(TABLE_HISTORY, 
			new String[] { COL_ID }, 
			COL_TERM_ID + " = " + term.toString(), null, null, null, null);
		try {
			if(cursor.moveToFirst()) {
				long existingCursorId = cursor.getLong(0);
				database.update(TABLE_HISTORY, values, COL_ID + " = " + existingCursorId, null);
				return existingCursorId;
			} else {
				return database.insert(TABLE_HISTORY, null, values);
			}
		} finally {
			cursor.close();
		}
	}
	
	public void deleteAllHistoryEntries() {
		database.execSQL("DELETE FROM " + TABLE_HISTORY + ";");
	}
	
	public Long insertWordOfDay(Long term) {
		ContentValues values = new ContentValues();
		// getWordOfTheDayTerm compares this value with SQLite's date('now'), which is YYYY-MM-DD
		// in UTC, so today's entry is found only when this format produces the same text.
		values.put(COL_ACC_DATE, ApplicationConstants.ISO8601DateFormat.format(new Date())); 
		values.put(COL_TERM_ID, term);
		return database.insert(TABLE_WORD_OF_THE_DAY, null, values);
	}
	
	/**
	 * Returns the term id of the first row dated today, or 0 when there is none.
	 */
	private Long getWordOfTheDayTerm() {
		Cursor cursor = database.query(TABLE_WORD_OF_THE_DAY, 
			new String[] { COL_TERM_ID }, 
			COL_ACC_DATE + " = date('now')", null, null, null, null);
		try {
			if(cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
		} finally {
			cursor.close();
		}
		return 0L;
			
	}


	public void close() {
		if(database != null) {
			// The compiled statement belongs to the database, so it is closed first.
			countAllTermsStatement.close();
			database.close();
		}
	}

}
