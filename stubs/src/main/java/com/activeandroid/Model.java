// Stand-in for ActiveAndroid's Model (ActiveAndroid is not served by Maven Central): save() writes
// the @Column fields to the class's @Table in SQLite, inserting the first time and updating the
// same row after that; delete() removes that row. Values are bound as parameters.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        TableInfo table = TableInfo.of(getClass());
        ContentValues values = new ContentValues();
        for (int i = 0; i < table.fields.size(); i++) {
            put(values, table.columns.get(i), table.fields.get(i));
        }
        SQLiteDatabase db = ActiveAndroid.getDatabase(table);
        if (mId == null) {
            long id = db.insert(TableInfo.quote(table.name), null, values);
            mId = id == -1 ? null : id;
        } else {
            db.update(TableInfo.quote(table.name), values,
                    TableInfo.ID_COLUMN + "=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    /**
     * Removes this object's row; an object never saved has none, and nothing happens.
     */
    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo table = TableInfo.of(getClass());
        ActiveAndroid.getDatabase(table).delete(TableInfo.quote(table.name),
                TableInfo.ID_COLUMN + "=?", new String[]{String.valueOf(mId)});
        mId = null;
    }

    private void put(ContentValues values, String column, Field field) {
        Object value;
        try {
            value = field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Short) {
            values.put(column, (Short) value);
        } else if (value instanceof Byte) {
            values.put(column, (Byte) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, value.toString());
        }
    }
}
