// Stand-in for the ActiveAndroid ORM (outside code): a small working ORM on Android's SQLite.
// initialize opens the database that Model and Select use.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {
	private static SQLiteOpenHelper helper;
	private static final Set<String> created = new HashSet<String>();

	public static synchronized void initialize(Context context) {
		if (helper == null) {
			helper = new SQLiteOpenHelper(context.getApplicationContext(), "activeandroid.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
	}

	/** The database, with the table of the given model class created when first asked for. */
	static synchronized SQLiteDatabase database(Class<? extends Model> type) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String table = Model.tableName(type);
		if (created.add(table)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table + "\" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (java.lang.reflect.Field f : Model.columns(type)) {
				sql.append(", \"").append(Model.columnName(f)).append('"');
				if (f.getAnnotation(com.activeandroid.annotation.Column.class).unique()) {
					sql.append(" UNIQUE");
				}
			}
			db.execSQL(sql.append(')').toString());
		}
		return db;
	}

	/** Every saved row of the model's table, in the order they were saved. */
	public static <T extends Model> List<T> all(Class<T> type) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = database(type).query('"' + Model.tableName(type) + '"', null, null, null, null, null, "Id");
		try {
			while (cursor.moveToNext()) {
				list.add(Model.load(type, cursor));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}
}
