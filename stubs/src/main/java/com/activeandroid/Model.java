// Stand-in for the ActiveAndroid ORM (outside code): a model saved to and deleted from the SQLite
// table named by its @Table, one column for each @Column field.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
	private Long mId;

	public final Long getId() {
		return mId;
	}

	public final void save() {
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(getClass())) {
				Object v = f.get(this);
				values.put(columnName(f), v == null ? null : v instanceof Boolean ? (((Boolean) v) ? "1" : "0") : v.toString());
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		if (mId == null) {
			mId = ActiveAndroid.database(getClass()).insert('"' + tableName(getClass()) + '"', null, values);
		} else {
			ActiveAndroid.database(getClass()).update('"' + tableName(getClass()) + '"', values, "Id=?", new String[] { mId.toString() });
		}
	}

	public final void delete() {
		if (mId != null) {
			ActiveAndroid.database(getClass()).delete('"' + tableName(getClass()) + '"', "Id=?", new String[] { mId.toString() });
			mId = null;
		}
	}

	static String tableName(Class<?> type) {
		return type.getAnnotation(Table.class).name();
	}

	static String columnName(Field f) {
		return f.getAnnotation(Column.class).name();
	}

	static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(Column.class)) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	/** Fills a new object of the given type from the cursor's current row. */
	static <T extends Model> T load(Class<T> type, Cursor cursor) throws Exception {
		java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		T item = constructor.newInstance();
		((Model) item).mId = cursor.getLong(cursor.getColumnIndex("Id"));
		for (Field f : columns(type)) {
			int i = cursor.getColumnIndex(columnName(f));
			if (cursor.isNull(i)) {
				continue;
			}
			Class<?> t = f.getType();
			if (t == int.class || t == Integer.class) {
				f.set(item, cursor.getInt(i));
			} else if (t == long.class || t == Long.class) {
				f.set(item, cursor.getLong(i));
			} else if (t == double.class || t == Double.class) {
				f.set(item, cursor.getDouble(i));
			} else if (t == float.class || t == Float.class) {
				f.set(item, cursor.getFloat(i));
			} else if (t == boolean.class || t == Boolean.class) {
				f.set(item, "1".equals(cursor.getString(i)));
			} else if (t == String.class) {
				f.set(item, cursor.getString(i));
			}
		}
		return item;
	}
}
