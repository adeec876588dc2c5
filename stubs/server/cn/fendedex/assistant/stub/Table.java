package cn.fendedex.assistant.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * One in-memory table: a list of live Gson rows. Lookups compare field values as text
 * (so 1001 and "1001" match). Rows returned are the stored ones: changing them changes the table.
 */
public final class Table {
    private final String name;
    private final List<JsonObject> rows = new ArrayList<JsonObject>();
    private long seq;

    Table(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public synchronized JsonObject insert(JsonObject row) {
        rows.add(row);
        return row;
    }

    /** Inserts row; when it has no idField, gives it the next free number of this table. */
    public synchronized JsonObject insert(String idField, JsonObject row) {
        if (Json.str(row, idField).isEmpty()) {
            row.addProperty(idField, nextId(idField));
        }
        rows.add(row);
        return row;
    }

    /** The next number not used as idField in this table (ascending, starting at 1). */
    public synchronized long nextId(String idField) {
        for (JsonObject r : rows) {
            seq = Math.max(seq, Json.lng(r, idField, 0));
        }
        return ++seq;
    }

    /** First row whose field equals value (as text), or null. */
    public synchronized JsonObject get(String field, Object value) {
        String v = String.valueOf(value);
        for (JsonObject r : rows) {
            if (Json.str(r, field).equals(v)) {
                return r;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> where(String field, Object value) {
        String v = String.valueOf(value);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : rows) {
            if (Json.str(r, field).equals(v)) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized List<JsonObject> where(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : rows) {
            if (test.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** All rows in insertion order (a new list of the live rows). */
    public synchronized List<JsonObject> all() {
        return new ArrayList<JsonObject>(rows);
    }

    public synchronized int removeWhere(Predicate<JsonObject> test) {
        int before = rows.size();
        rows.removeIf(test);
        return before - rows.size();
    }

    public synchronized int size() {
        return rows.size();
    }

    synchronized void clear() {
        rows.clear();
        seq = 0;
    }
}
