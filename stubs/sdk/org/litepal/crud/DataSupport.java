/*
 * Stand-in for the LitePal ORM's DataSupport (org.litepal, not served by any registry): a model that
 * extends it is saved as one row of a SQLite table named after its class, with one column per
 * field of a simple type (int, long, boolean, float, double, String) and an autoincrement id.
 * A model that declares its own field "id" has it as the row id, as in LitePal; saving a new
 * model whose id is already set (an id given by the server) stores the row under that id.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores each model object as a row in one SQLite file, building its table from the model's fields
 * by reflection and mapping a declared "id" field onto the row id kept in baseObjId; save,
 * findAll, findLast and delete all go through ensureTable, so a table exists before its first use.
 */
public class DataSupport {
    private static SQLiteOpenHelper helper;

    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    private static synchronized SQLiteDatabase db() {
        if (helper == null || helper.getReadableDatabase() == null) {
            helper = new SQLiteOpenHelper(LitePalApplication.getContext(), "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** Resets the stand-in's database handle (the context changed, e.g. between tests). */
    public static synchronized void reset() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
    }

    private static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase();
    }

    private static List<Field> columns(Class<?> c) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> k = c; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields of any other type, such as java.util.Date, short, char or byte[], are
                // silently left out of the table here, whereas LitePal maps those types to columns
                // too.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(f.getType()) == null
                        || f.getName().equals("id")) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /** the model's own field "id", or null when it declares none */
    private static Field idField(Class<?> c) {
        for (Class<?> k = c; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField("id");
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // not in this class
            }
        }
        return null;
    }

    private static void setId(Object model, Field idField, long id) throws IllegalAccessException {
        if (idField.getType() == long.class || idField.getType() == Long.class) {
            idField.set(model, id);
        } else {
            idField.set(model, (int) id);
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == boolean.class || t == Integer.class || t == Long.class
                || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class) {
            return "TEXT";
        }
        return null;
    }

    /**
     * The table is made on first use with CREATE TABLE IF NOT EXISTS, so a field added to a model
     * later never gets a column in an existing table; LitePal instead builds and upgrades its
     * tables from the mapping and version in litepal.xml.
     */
    private static SQLiteDatabase ensureTable(Class<?> c) {
        SQLiteDatabase db = db();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(c))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(c)) {
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }

    /** Inserts this model as a new row, or updates its row when it was saved before. */
    public synchronized boolean save() {
        SQLiteDatabase db = ensureTable(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(f.getName(), ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
            Field idField = idField(getClass());
            Object own = idField == null ? null : idField.get(this);
            if (own != null && ((Number) own).longValue() > 0) {
                values.put("id", ((Number) own).longValue());
                long id = db.insertWithOnConflict(table(getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (id > 0) {
                    baseObjId = id;
                }
                return id > 0;
            }
            if (baseObjId > 0) {
                return db.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db.insert(table(getClass()), null, values);
            if (id > 0) {
                baseObjId = id;
                if (idField != null) {
                    setId(this, idField, id);
                }
            }
            return id > 0;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    private static <T> List<T> query(Class<T> c, String order, String limit) {
        SQLiteDatabase db = ensureTable(c);
        List<T> result = new ArrayList<T>();
        Cursor cursor = db.query(table(c), null, null, null, null, null, order, limit);
        try {
            List<Field> fields = columns(c);
            Field idField = idField(c);
            while (cursor.moveToNext()) {
                T item = c.newInstance();
                ((DataSupport) item).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                if (idField != null) {
                    setId(item, idField, ((DataSupport) item).baseObjId);
                }
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == int.class || t == Integer.class) {
                        f.set(item, cursor.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(item, cursor.getLong(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(item, cursor.getInt(i) != 0);
                    } else if (t == float.class || t == Float.class) {
                        f.set(item, cursor.getFloat(i));
                    } else if (t == double.class || t == Double.class) {
                        f.set(item, cursor.getDouble(i));
                    } else {
                        f.set(item, cursor.getString(i));
                    }
                }
                result.add(item);
            }
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, "id ASC", null);
    }

    /** The row with the highest id (the one saved last), or null when the table is empty. */
    public static synchronized <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, "id DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the row with that id; returns the number of rows deleted. */
    public static synchronized int delete(Class<?> modelClass, long id) {
        return ensureTable(modelClass).delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }
}
