/*
 * Caches one JSON text per category in the SQLite table jsondata, opened through MyDatabaseHelper.
 * insertJson first reads the current entry with queryJson and deletes that category's rows if one
 * was found, then inserts the new text; queryJson returns the stored text, or null when the
 * category has no row.
 */
package com.lanterel.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHandler {
	private MyDatabaseHelper helper;
	private Context context;
	public DatabaseHandler(Context context){
		this.context=context;
		helper = new MyDatabaseHelper(this.context);
	}
	/**
	 * 抽取数据
	 * @param whichFragment 用来判断是哪个分类的数据
	 * */
	public String queryJson(String whichFragment){
		String datas = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		
	    String sql = "select json from jsondata" +" where"
				+" type "+"="+"?";
	    
	    // Binding whichFragment as a parameter keeps the value out of the SQL text; String.valueOf
	    // binds a null argument as the text null.
	    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(whichFragment)});
	    
		// With duplicate rows for one type, the loop keeps the last row's json.
		if (cursor.getCount()>0) {
			while (cursor.moveToNext()) {
				datas= cursor.getString(cursor.getColumnIndex("json"));
			}
			cursor.close();
		    return datas;
		}else {
			cursor.close();
			return datas;
		}
	}
	
	/**
	 * 插入数据，如果之前有，将删除之前的记录重新插入
	 * @param json 用来缓存json数据
	 * @param whichFragment 用来判断是哪个分类的数据
	 * */
	public void insertJson(String json,String whichFragment){
		SQLiteDatabase db = helper.getWritableDatabase();
		String querybefore = queryJson(whichFragment);
		if(querybefore != null){
			String deleSql = "delete from jsondata"+" where"
						+" type "+"="+"?";
			
			db.execSQL(deleSql, new Object[]{String.valueOf(whichFragment)});
		}
		
		String addSql = "insert into jsondata"+" "+"(type,json)"
					+" values"+"(?,?)";
	    
	    // String.valueOf turns a null json into the four-letter text null, so the json column
	    // never holds SQL NULL and queryJson never returns null for a stored row.
	    db.execSQL(addSql, new Object[]{String.valueOf(whichFragment), String.valueOf(json)});
	}
	
}
