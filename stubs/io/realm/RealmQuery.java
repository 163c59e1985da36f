// Stand-in for Realm's RealmQuery (io.realm): not the real library.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Conditions on fields read by name through reflection, evaluated over the stored rows when a find
 * method runs.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Realm.Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = Realm.field(clazz, fieldName);
        conditions.add(row -> Objects.equals(Realm.read(row, field), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field field = Realm.field(clazz, fieldName);
        conditions.add(row -> same(Realm.read(row, field), value));
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        Field field = Realm.field(clazz, fieldName);
        conditions.add(row -> !same(Realm.read(row, field), value));
        return this;
    }

    /** Both ends included. */
    public RealmQuery<E> between(String fieldName, int from, int to) {
        return between(fieldName, (long) from, (long) to);
    }

    /** Both ends included. */
    public RealmQuery<E> between(String fieldName, long from, long to) {
        Field field = Realm.field(clazz, fieldName);
        conditions.add(row -> {
            long v = ((Number) Realm.read(row, field)).longValue();
            return v >= from && v <= to;
        });
        return this;
    }

    public RealmResults<E> findAll() {
        // The rows matching the conditions are collected once, when this is called, and later
        // writes do not change the list, unlike Realm, whose query results update live.
        return new RealmResults<>(realm, realm.rows(clazz, conditions));
    }

    public E findFirst() {
        List<E> rows = realm.rows(clazz, conditions);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Field field = Realm.field(clazz, fieldName);
        List<E> rows = realm.rows(clazz, conditions);
        Comparator<Object> order = Comparator.nullsFirst((a, b) -> ((Comparable) a).compareTo(b));
        Collections.sort(rows, (a, b) -> order.compare(Realm.read(a, field), Realm.read(b, field)));
        if (sortOrder == Sort.DESCENDING) Collections.reverse(rows);
        return new RealmResults<>(realm, rows);
    }

    private static boolean same(Object value, Integer expected) {
        if (value instanceof Number && expected != null) return ((Number) value).longValue() == expected.longValue();
        return Objects.equals(value, expected);
    }
}
