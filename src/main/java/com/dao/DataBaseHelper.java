package com.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's one database and creates its tables and fixed rows whenever the file is missing,
 * so a new install and an app reset (which deletes the file) both start from the same state.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "cardvault.db";
	private static final int DATABASE_VERSION = 1;

	// QID 1 to 6 are category 1, 7 to 11 category 2 and 12 to 18 category 3; QuestionaryPage maps
	// these ranges to answer rows 1, 2 and 3.
	private static final String[] QUESTIONS = {
			"What was the name of your first pet?",
			"In which city were you born?",
			"What is your mother's maiden name?",
			"What was the name of your first school?",
			"What was the make of your first car?",
			"What is your favourite book?",
			"What was your childhood nickname?",
			"What is the name of your best childhood friend?",
			"In which street did you grow up?",
			"What was your first job?",
			"What is your favourite food?",
			"What is your favourite film?",
			"In which city did your parents meet?",
			"What was the name of your first teacher?",
			"What is your favourite sports team?",
			"What was the first concert you went to?",
			"What is your oldest cousin's first name?",
			"Where did you spend your first holiday?" };

	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user_detail(passcode TEXT)");
		db.execSQL("create table questionary(QID INTEGER PRIMARY KEY, Question TEXT, category INTEGER)");
		db.execSQL("create table user_option_details(id INTEGER PRIMARY KEY, QID, answer TEXT)");
		db.execSQL("create table lock_time(minutes INTEGER, hours INTEGER)");
		// AUTOINCREMENT creates sqlite_sequence, which the app resets empty.
		db.execSQL("create table card_detail(CId INTEGER PRIMARY KEY AUTOINCREMENT, categoryId INTEGER, sub_id INTEGER, image_path BLOB)");
		db.execSQL("create table card_info(Cid INTEGER, descrip TEXT, mobil TEXT)");
		for (int qid = 1; qid <= QUESTIONS.length; qid++) {
			int category = qid < 7 ? 1 : qid < 12 ? 2 : 3;
			db.execSQL("insert into questionary(QID, Question, category) values (?, ?, ?)",
					new Object[] { qid, QUESTIONS[qid - 1], category });
		}
		// The screens only update these three answer rows.
		for (int id = 1; id <= 3; id++) {
			db.execSQL("insert into user_option_details(id) values (?)", new Object[] { id });
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
