// Stand-in for Realm (io.realm.Realm): the served Realm needs Android native libraries that don't load here, so rows are kept in memory.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Realm {
    // One store per application.
    private static final Map<Context, Realm> stores = new WeakHashMap<>();
    final List<RealmObject> rows = new ArrayList<>();
    // The rows as they stood when the open transaction began.
    private List<RealmObject> begun;

    public static synchronized Realm getInstance(Context context) {
        Context app = context.getApplicationContext();
        Realm realm = stores.get(app);
        if (realm == null) {
            realm = new Realm();
            stores.put(app, realm);
        }
        return realm;
    }

    public void beginTransaction() {
        begun = new ArrayList<>(rows);
    }

    public void commitTransaction() {
        begun = null;
    }

    public void cancelTransaction() {
        rows.clear();
        rows.addAll(begun);
        begun = null;
    }

    /**
     * This stub's close does nothing, while Realm's close releases the instance.
     */
    public void close() {
    }

    /**
     * No open transaction is needed here, unlike Realm, which throws IllegalStateException for
     * writes outside one.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            rows.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the same object, not the managed copy Realm returns.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (!rows.contains(object)) {
            rows.add(object);
        }
        return object;
    }

    public void clear(Class<? extends RealmObject> clazz) {
        for (Iterator<RealmObject> it = rows.iterator(); it.hasNext(); ) {
            if (it.next().getClass() == clazz) {
                it.remove();
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }
}
