// Stand-in for ActiveAndroid's Model (com.activeandroid.Model): a row of its @Table, saved, loaded
// and deleted through Android's SQLite with values as parameters.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId;

    public final Long save() {
        String table = ActiveAndroid.tableOf(getClass());
        ContentValues v = new ContentValues();
        try {
            for (Field f : ActiveAndroid.columns(getClass())) {
                String n = f.getAnnotation(Column.class).name();
                Object o = f.get(this);
                // Any other type, a Model reference included, is saved as its toString() text in
                // this stub, whereas ActiveAndroid saves a referenced Model as its id.
                if (o instanceof Double) v.put(n, (Double) o);
                else if (o instanceof Float) v.put(n, (Float) o);
                else if (o instanceof Integer) v.put(n, (Integer) o);
                else if (o instanceof Long) v.put(n, (Long) o);
                else if (o instanceof Boolean) v.put(n, (Boolean) o ? 1 : 0);
                else v.put(n, o == null ? null : o.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert(table, null, v);
        } else {
            ActiveAndroid.getDatabase().update(table, v, "Id=?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        ActiveAndroid.getDatabase().delete(ActiveAndroid.tableOf(getClass()), "Id=?", new String[]{String.valueOf(mId)});
    }

    public final void loadFromCursor(Cursor c) {
        mId = c.getLong(c.getColumnIndexOrThrow("Id"));
        try {
            for (Field f : ActiveAndroid.columns(getClass())) {
                int i = c.getColumnIndexOrThrow(f.getAnnotation(Column.class).name());
                Class<?> t = f.getType();
                // Other field types are left unchanged here, whereas ActiveAndroid also loads
                // Model references.
                if (c.isNull(i) && !t.isPrimitive()) f.set(this, null);
                else if (t == String.class) f.set(this, c.getString(i));
                else if (t == double.class || t == Double.class) f.set(this, c.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(this, c.getFloat(i));
                else if (t == int.class || t == Integer.class) f.set(this, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(this, c.getLong(i));
                else if (t == boolean.class || t == Boolean.class) f.set(this, c.getInt(i) != 0);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
