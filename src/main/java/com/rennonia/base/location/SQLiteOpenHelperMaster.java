/*
 * A SQLiteOpenHelper fixed at schema version 1 that runs one caller-supplied SQL statement when
 * the database file is first created. Its upgrade hook does nothing.
 */
package com.rennonia.base.location;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteOpenHelperMaster extends SQLiteOpenHelper {

	private String sQLstatement = "";
	
	public SQLiteOpenHelperMaster(Context context, String name,
			String sQLstatement) {
		
		
		super(context, name, null, 1);
	
		this.sQLstatement = sQLstatement;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sQLstatement);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
