/*
 * SQLite helper for daydaycar.db with one table, jsondata, holding an autoincrement id, a type
 * text and a json text. onUpgrade drops and recreates the table, so every cached row is lost when
 * VERSION rises.
 */
package com.lanterel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 缓存各分类json数据的数据库 */
public class MyDatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "daydaycar.db";
	/**
	 * Raising this makes the next open run onUpgrade.
	 */
	private static final int VERSION = 1;

	public MyDatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table jsondata (id integer primary key autoincrement, type text, json text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists jsondata");
		onCreate(db);
	}
}
