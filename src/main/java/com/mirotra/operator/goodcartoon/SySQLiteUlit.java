package com.mirotra.operator.goodcartoon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Keeps, per card number, when it was last switched to (yyyyMMddHHmmss), for the number sync.
 */
public class SySQLiteUlit extends SQLiteOpenHelper {

	private static final String TABLE = "switch_date";
	private SQLiteDatabase db;

	public SySQLiteUlit(Context context) {
		super(context, "mirotra_switch.db", null, 1);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (callno TEXT PRIMARY KEY, switchdate TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void switchPhoneUtil(String callno) {
		ContentValues values = new ContentValues();
		values.put("callno", callno);
		values.put("switchdate", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
		db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteSqlCall(Context context, String callno) {
		db.delete(TABLE, "callno = ?", new String[]{callno});
	}

	public ArrayList<HashMap<String, String>> querySqlCall() {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		Cursor cursor = db.query(TABLE, new String[]{"callno", "switchdate"}, null, null, null, null, null);
		while (cursor.moveToNext()) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("callno", cursor.getString(0));
			row.put("switchdate", cursor.getString(1));
			rows.add(row);
		}
		cursor.close();
		return rows;
	}

	public void cloaseDB() {
		close();
	}
}
