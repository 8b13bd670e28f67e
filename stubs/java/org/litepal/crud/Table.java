/*
 * Replacement part of LitePal (org.litepal, not served by a registry): the table of one model
 * class, made from its fields by reflection. Columns are the fields of simple types; a field of a
 * model type is a many-to-one link held in the column "<class>_id"; a collection of a model type
 * is a one-to-many link held in that column of the other table. Every table has an "id" key that
 * the model's own id field mirrors. Tables and missing columns are made on first use.
 */
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Table {

    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Table> CREATING = new HashMap<>();
    private static volatile SQLiteDatabase sTablesOf;

    final Class<?> type;
    final String name;
    private Field idField;
    private final List<Field> columns = new ArrayList<>();
    private final List<Field> parents = new ArrayList<>();
    private final List<Field> children = new ArrayList<>();

    /** The table of a model class, made in the database if it is not there yet. */
    static Table of(Class<?> type) {
        SQLiteDatabase db = LitePal.getDatabase();
        Table table = db == sTablesOf ? TABLES.get(type) : null;
        if (table != null) {
            return table;
        }
        synchronized (Table.class) {
            if (db != sTablesOf) {
                TABLES.clear();
                sTablesOf = db;
            }
            table = TABLES.get(type);
            if (table == null) {
                table = CREATING.get(type);
            }
            if (table == null) {
                table = new Table(type);
                CREATING.put(type, table);
                try {
                    table.create(db);
                    TABLES.put(type, table);
                } finally {
                    CREATING.remove(type);
                }
            }
            return table;
        }
    }

    static SQLiteDatabase db() {
        return LitePal.getDatabase();
    }

    private Table(Class<?> type) {
        this.type = type;
        this.name = type.getSimpleName();
        for (Class<?> c = type; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                Class<?> t = f.getType();
                f.setAccessible(true);
                if ("id".equalsIgnoreCase(f.getName()) && (t == long.class || t == int.class || t == Long.class || t == Integer.class)) {
                    idField = f;
                } else if (DataSupport.class.isAssignableFrom(t)) {
                    parents.add(f);
                } else if (Collection.class.isAssignableFrom(t) && elementType(f) != null) {
                    children.add(f);
                } else if (sqlType(t) != null) {
                    columns.add(f);
                }
            }
        }
    }

    private void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(name) + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        for (Field f : columns) {
            addColumn(db, name, f.getName(), sqlType(f.getType()));
        }
        for (Field f : parents) {
            addColumn(db, name, foreignKey(f.getType()), "INTEGER");
        }
        for (Field f : children) {
            addColumn(db, of(elementType(f)).name, foreignKey(type), "INTEGER");
        }
    }

    private static void addColumn(SQLiteDatabase db, String table, String column, String sqlType) {
        Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                if (column.equalsIgnoreCase(c.getString(nameIndex))) {
                    return;
                }
            }
        } finally {
            c.close();
        }
        db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(column) + " " + sqlType);
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == long.class || t == short.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    /** The model class held by a collection field, or null if it holds no model class. */
    private static Class<?> elementType(Field f) {
        Type g = f.getGenericType();
        if (g instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) g).getActualTypeArguments();
            if (args.length == 1 && args[0] instanceof Class && DataSupport.class.isAssignableFrom((Class<?>) args[0])) {
                return (Class<?>) args[0];
            }
        }
        return null;
    }

    private static String foreignKey(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.US) + "_id";
    }

    static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }

    // ---- values ----

    /** Column values of a model: all of them, or only those that differ from a new instance's. */
    Map<String, Object> values(DataSupport model, boolean changedOnly) {
        Map<String, Object> values = new LinkedHashMap<>();
        Object blank = changedOnly ? newInstance() : null;
        try {
            for (Field f : columns) {
                Object v = f.get(model);
                if (blank != null) {
                    Object d = f.get(blank);
                    if (v == null ? d == null : v.equals(d)) {
                        continue;
                    }
                }
                values.put(f.getName(), v);
            }
            for (Field f : parents) {
                DataSupport parent = (DataSupport) f.get(model);
                if (parent != null && parent.isSaved()) {
                    values.put(foreignKey(f.getType()), parent.baseObjId);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** Points the saved models in the one-to-many collections of a model at the row id. */
    void linkChildren(DataSupport model, long id) {
        try {
            for (Field f : children) {
                Collection<?> list = (Collection<?>) f.get(model);
                if (list == null) {
                    continue;
                }
                Table child = of(elementType(f));
                for (Object o : list) {
                    DataSupport c = (DataSupport) o;
                    if (c != null && c.isSaved()) {
                        Map<String, Object> fk = new HashMap<>();
                        fk.put(foreignKey(type), id);
                        child.update(fk, "id = ?", new String[]{String.valueOf(c.baseObjId)});
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    void setId(DataSupport model, long id) {
        model.baseObjId = id;
        if (idField == null) {
            return;
        }
        try {
            Class<?> t = idField.getType();
            idField.set(model, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private Object newInstance() {
        try {
            Constructor<?> k = type.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(type.getName() + " needs a constructor without arguments", e);
        }
    }

    // ---- SQL ----

    long insert(Map<String, Object> values) {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(name));
        if (values.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder marks = new StringBuilder();
            sql.append(" (");
            for (String column : values.keySet()) {
                sql.append(marks.length() == 0 ? "" : ",").append(quote(column));
                marks.append(marks.length() == 0 ? "?" : ",?");
            }
            sql.append(") VALUES (").append(marks).append(')');
        }
        SQLiteStatement st = db().compileStatement(sql.toString());
        try {
            bind(st, values.values().toArray(), 1);
            return st.executeInsert();
        } finally {
            st.close();
        }
    }

    int update(Map<String, Object> values, String where, String[] args) {
        if (values.isEmpty()) {
            return 0;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(name)).append(" SET ");
        int i = 0;
        for (String column : values.keySet()) {
            sql.append(i++ == 0 ? "" : ",").append(quote(column)).append("=?");
        }
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        SQLiteStatement st = db().compileStatement(sql.toString());
        try {
            bind(st, values.values().toArray(), 1);
            bind(st, args, values.size() + 1);
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    int delete(String where, String[] args) {
        SQLiteStatement st = db().compileStatement("DELETE FROM " + quote(name) + (where == null ? "" : " WHERE " + where));
        try {
            bind(st, args, 1);
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    private static void bind(SQLiteStatement st, Object[] values, int first) {
        if (values == null) {
            return;
        }
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            int index = first + i;
            if (v == null) {
                st.bindNull(index);
            } else if (v instanceof Boolean) {
                st.bindLong(index, (Boolean) v ? 1 : 0);
            } else if (v instanceof Date) {
                st.bindLong(index, ((Date) v).getTime());
            } else if (v instanceof Float || v instanceof Double) {
                st.bindDouble(index, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                st.bindLong(index, ((Number) v).longValue());
            } else {
                st.bindString(index, v.toString());
            }
        }
    }

    /**
     * Rows as models. conditions: the SQL condition then its values; columns: only these are read
     * (all when empty); limit: an SQL LIMIT clause or null; eager: the linked models are read too.
     */
    @SuppressWarnings("unchecked")
    <T> List<T> query(String[] columns, String[] conditions, String order, String limit, boolean eager) {
        StringBuilder sql = new StringBuilder("SELECT ");
        if (columns == null || columns.length == 0) {
            sql.append('*');
        } else {
            sql.append("id");
            for (String column : columns) {
                sql.append(',').append(column);
            }
            for (Field f : parents) {
                sql.append(',').append(foreignKey(f.getType()));
            }
        }
        sql.append(" FROM ").append(quote(name));
        String[] args = null;
        if (conditions != null && conditions.length > 0 && conditions[0] != null) {
            sql.append(" WHERE ").append(conditions[0]);
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        if (order != null) {
            sql.append(" ORDER BY ").append(order);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        List<T> result = new ArrayList<>();
        Cursor c = db().rawQuery(sql.toString(), args);
        try {
            while (c.moveToNext()) {
                result.add((T) read(c, eager));
            }
        } finally {
            c.close();
        }
        return result;
    }

    private Object read(Cursor c, boolean eager) {
        DataSupport model = (DataSupport) newInstance();
        try {
            for (Field f : columns) {
                int i = c.getColumnIndex(f.getName());
                if (i >= 0 && !c.isNull(i)) {
                    f.set(model, value(c, i, f.getType()));
                }
            }
            long id = c.getLong(c.getColumnIndex("id"));
            setId(model, id);
            if (!eager) {
                return model;
            }
            for (Field f : parents) {
                int i = c.getColumnIndex(foreignKey(f.getType()));
                if (i >= 0 && !c.isNull(i)) {
                    List<Object> found = of(f.getType()).query(null, new String[]{"id = ?", c.getString(i)}, null, null, false);
                    f.set(model, found.isEmpty() ? null : found.get(0));
                }
            }
            for (Field f : children) {
                List<Object> found = of(elementType(f)).query(null,
                        new String[]{foreignKey(type) + " = ?", String.valueOf(id)}, "id", null, false);
                Collection<Object> list = f.getType().isAssignableFrom(ArrayList.class)
                        ? new ArrayList<>() : new HashSet<>();
                list.addAll(found);
                f.set(model, list);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return model;
    }

    private static Object value(Cursor c, int i, Class<?> t) {
        if (t == String.class) {
            return c.getString(i);
        }
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(i);
        }
        if (t == short.class || t == Short.class) {
            return c.getShort(i);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        }
        if (t == Date.class) {
            return new Date(c.getLong(i));
        }
        String s = c.getString(i);
        return s.isEmpty() ? '\0' : s.charAt(0);
    }
}
