/*
 * Replacement of LitePal's DataSupport (org.litepal, not served by a registry), with only the
 * members that the app calls, written from its callers. Models extend it and are kept in the app's
 * SQLite database (see org.litepal.LitePal and Table): save() inserts a new model or rewrites a
 * saved one; update(id) and updateAll(...) write only the fields that differ from those of a model
 * made by the no-argument constructor; conditions are SQL with "?" marks followed by their values,
 * which are passed as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSupport {

    /** The row id, 0 while the model is not saved. */
    transient long baseObjId;

    boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the model, or rewrites all its fields if it is saved; false if the database refused. */
    public boolean save() {
        Table table = Table.of(getClass());
        try {
            if (isSaved()) {
                table.update(table.values(this, false), "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                long id = table.insert(table.values(this, false));
                if (id == -1) {
                    return false;
                }
                table.setId(this, id);
            }
            table.linkChildren(this, baseObjId);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /** Writes the fields that differ from their defaults to row id; returns the rows changed. */
    public int update(long id) {
        Table table = Table.of(getClass());
        int rows = table.update(table.values(this, true), "id = ?", new String[]{String.valueOf(id)});
        table.linkChildren(this, id);
        return rows;
    }

    /** Writes the fields that differ from their defaults to every row that meets the conditions. */
    public int updateAll(String... conditions) {
        Table table = Table.of(getClass());
        return table.update(table.values(this, true), condition(conditions), args(conditions));
    }

    /** Deletes the saved row of this model; returns the rows deleted. */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = Table.of(getClass()).delete("id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        Map<String, Object> map = new HashMap<>();
        for (String key : values.keySet()) {
            map.put(key, values.get(key));
        }
        return Table.of(modelClass).update(map, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Deletes the rows that meet the conditions, or all rows without conditions. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Table.of(modelClass).delete(condition(conditions), args(conditions));
    }

    /** Saves each model, all in one transaction. */
    public static <T extends DataSupport> void saveAll(Collection<T> models) {
        for (T model : models) {
            // Tables are made before the transaction, which keeps other threads out of the database.
            Table.of(model.getClass());
        }
        SQLiteDatabase db = Table.db();
        db.beginTransaction();
        try {
            for (T model : models) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        return findAll(modelClass, false, ids);
    }

    /** The rows with the given ids, or all rows without ids; eager reads the linked models too. */
    public static <T> List<T> findAll(Class<T> modelClass, boolean isEager, long... ids) {
        String[] conditions = null;
        if (ids != null && ids.length > 0) {
            StringBuilder in = new StringBuilder("id IN (");
            for (int i = 0; i < ids.length; i++) {
                in.append(i == 0 ? "?" : ",?");
            }
            conditions = new String[ids.length + 1];
            conditions[0] = in.append(')').toString();
            for (int i = 0; i < ids.length; i++) {
                conditions[i + 1] = String.valueOf(ids[i]);
            }
        }
        return Table.of(modelClass).query(null, conditions, null, null, isEager);
    }

    public static ClusterQuery select(String... columns) {
        ClusterQuery query = new ClusterQuery();
        query.columns = columns;
        return query;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    private static String condition(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
