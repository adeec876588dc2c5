package cn.fendedex.assistant.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server's data: named tables of JSON rows, seeded from dataDir/*.json (file name = table
 * name, each file a JSON array of objects; in a seed file the text "{base}" becomes
 * http://127.0.0.1:port and "{date+Nd}" / "{date-Nd}" the date-time N days from the load time, in
 * the app's format), plus tables made on first use at run time, plus stored files
 * (uploaded images, downloads) by name. reset() drops everything and loads the seeds again.
 */
public final class Store {
    private final File dataDir;
    private final String base;
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    /** uploaded images ("img/<id>.jpg") and downloads ("download/<file>"), by that path */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    public Store(File dataDir, String base) {
        this.dataDir = dataDir;
        this.base = base;
        reset();
    }

    public synchronized void reset() {
        for (Table t : tables.values()) {
            t.clear();
        }
        files.clear();
        File[] seeds = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (seeds == null) {
            throw new IllegalStateException("stub seed data not found: " + dataDir.getAbsolutePath());
        }
        Arrays.sort(seeds);
        for (File f : seeds) {
            String name = f.getName().substring(0, f.getName().length() - ".json".length());
            Table t = table(name);
            try {
                String text = dates(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{base}", base));
                JsonArray rows = JsonParser.parseString(text).getAsJsonArray();
                for (JsonElement row : rows) {
                    t.insert(row.getAsJsonObject());
                }
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("bad seed file " + f + ": " + e, e);
            }
        }
    }

    private static String dates(String text) {
        Matcher m = Pattern.compile("\\{date([+-]\\d+)d\\}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            long days = Long.parseLong(m.group(1).replace("+", ""));
            m.appendReplacement(out, Call.datetime(Call.now() + days * 24 * 3600 * 1000));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** The table of that name, created empty on first use. */
    public synchronized Table table(String name) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table(name);
            tables.put(name, t);
        }
        return t;
    }

    public synchronized Set<String> tableNames() {
        return new TreeSet<String>(tables.keySet());
    }

    /** http://127.0.0.1:port */
    public String base() {
        return base;
    }
}
