// Stand-in for ActiveAndroid's From (com.activeandroid.query.From): where/orderBy/limit, then runs
// the query with the where-arguments as SQL parameters and loads the rows as Models.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private String where, orderBy, limit;
    private final List<String> args = new ArrayList<>();

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... params) {
        where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
        for (Object p : params) {
            args.add(p instanceof Boolean ? ((Boolean) p ? "1" : "0") : String.valueOf(p));
        }
        return this;
    }

    public From orderBy(String order) {
        orderBy = order;
        return this;
    }

    public From limit(int n) {
        limit = String.valueOf(n);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String sql = "SELECT * FROM " + ActiveAndroid.tableOf(type) + (where == null ? "" : " WHERE " + where)
                + (orderBy == null ? "" : " ORDER BY " + orderBy) + (limit == null ? "" : " LIMIT " + limit);
        List<T> list = new ArrayList<>();
        try (Cursor c = ActiveAndroid.getDatabase().rawQuery(sql, args.toArray(new String[0]))) {
            while (c.moveToNext()) {
                Model m = type.getDeclaredConstructor().newInstance();
                m.loadFromCursor(c);
                list.add((T) m);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    public <T extends Model> T executeSingle() {
        limit(1);
        List<T> list = execute();
        return list.isEmpty() ? null : list.get(0);
    }
}
