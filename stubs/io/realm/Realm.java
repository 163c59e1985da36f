// Stand-in for Realm (io.realm): a small working replacement, not the real library.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.realm.annotations.PrimaryKey;

/**
 * Real Realm needs native Android libraries and a bytecode transformer; this keeps only the
 * members the app calls. Objects are kept per class, keyed by their {@link PrimaryKey} field
 * (saving the same key again replaces the row; classes without a key append). Every instance opened
 * on one file shares the same rows. commitTransaction writes all rows as JSON (Gson, class name ->
 * list) to the configured file name under the app's files dir; the first getInstance after
 * {@link #init} reads them back. Transactions are not isolated: writes take effect at once and are
 * saved at commit.
 */
public class Realm {
    static final Gson GSON = new Gson();
    private static Context context;
    private static final Map<File, Map<Class<?>, List<Object>>> OPEN = new HashMap<>();

    private final File file;
    private final Map<Class<?>, List<Object>> tables;

    private Realm(File file, Map<Class<?>, List<Object>> tables) {
        this.file = file;
        this.tables = tables;
    }

    /** Like an app start: forgets rows held in memory, so files are read again. */
    public static synchronized void init(Context ctx) {
        context = ctx;
        OPEN.clear();
    }

    static Context context() {
        return context;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        File file = new File(configuration.directory, configuration.name);
        Map<Class<?>, List<Object>> tables = OPEN.get(file);
        if (tables == null) {
            tables = load(file, configuration.deleteRealmIfMigrationNeeded);
            OPEN.put(file, tables);
        }
        return new Realm(file, tables);
    }

    private static Map<Class<?>, List<Object>> load(File file, boolean deleteIfUnreadable) {
        Map<Class<?>, List<Object>> tables = new HashMap<>();
        if (!file.exists()) return tables;
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject saved = JsonParser.parseReader(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : saved.entrySet()) {
                Class<?> cls = Class.forName(entry.getKey(), false, Realm.class.getClassLoader());
                List<Object> rows = new ArrayList<>();
                for (JsonElement row : entry.getValue().getAsJsonArray()) rows.add(GSON.fromJson(row, cls));
                tables.put(cls, rows);
            }
            return tables;
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (RuntimeException | ClassNotFoundException e) {
            // The stored rows no longer fit the model classes.
            if (!deleteIfUnreadable) throw new IllegalStateException("Cannot read " + file, e);
            file.delete();
            return new HashMap<>();
        }
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
        JsonObject out = new JsonObject();
        synchronized (tables) {
            for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
                JsonArray rows = new JsonArray();
                for (Object row : entry.getValue()) rows.add(GSON.toJsonTree(row));
                out.add(entry.getKey().getName(), rows);
            }
        }
        file.getParentFile().mkdirs();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(out, w);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Stores a copy of the object, replacing the stored row with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        E copy = copy(object);
        Field key = primaryKey(object.getClass());
        synchronized (tables) {
            List<Object> rows = table(object.getClass());
            if (key != null) {
                Object id = read(copy, key);
                for (int i = 0; i < rows.size(); i++) {
                    if (Objects.equals(read(rows.get(i), key), id)) {
                        rows.set(i, copy);
                        return copy;
                    }
                }
            }
            rows.add(copy);
        }
        return copy;
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) stored.add(copyToRealmOrUpdate(object));
        return stored;
    }

    /** A detached deep copy: edits to it are not stored. */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        return copy(realmObject);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) copies.add(copy(object));
        return copies;
    }

    /** The stored rows of a class, matching the given conditions (a snapshot list of live rows). */
    <E> List<E> rows(Class<E> clazz, List<Condition> conditions) {
        List<E> found = new ArrayList<>();
        synchronized (tables) {
            for (Object row : table(clazz)) {
                boolean match = true;
                for (Condition condition : conditions) match &= condition.test(row);
                if (match) found.add(clazz.cast(row));
            }
        }
        return found;
    }

    void delete(List<?> rows) {
        synchronized (tables) {
            for (Object row : rows) {
                List<Object> table = table(row.getClass());
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == row) {
                        table.remove(i);
                        break;
                    }
                }
            }
        }
    }

    private List<Object> table(Class<?> clazz) {
        List<Object> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        return (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("No field '" + name + "' in " + clazz.getName());
    }

    static Object read(Object row, Field field) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One query condition on a stored row. */
    interface Condition {
        boolean test(Object row);
    }
}
