// Stand-in for Realm's io.realm.RealmQuery: the served Realm needs Android native libraries that don't load here; matches in-memory rows by field.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Map<Field, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, boolean value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            conditions.put(field, value);
            return this;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + clazz.getName(), e);
        }
    }

    /**
     * The matches are copied once, so later writes don't show in them, unlike Realm's live,
     * auto-updating RealmResults.
     */
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        try {
            for (RealmObject row : realm.rows) {
                if (row.getClass() != clazz) {
                    continue;
                }
                boolean match = true;
                for (Map.Entry<Field, Object> condition : conditions.entrySet()) {
                    match &= Objects.equals(condition.getKey().get(row), condition.getValue());
                }
                if (match) {
                    matches.add(clazz.cast(row));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return new RealmResults<>(realm, matches);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return findAll().size();
    }
}
