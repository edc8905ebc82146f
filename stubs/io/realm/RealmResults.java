// Stand-in for Realm's io.realm.RealmResults: the served Realm needs Android native libraries that don't load here; a list of matching in-memory rows.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    // Also deletes the row from the store.
    @Override
    public E remove(int index) {
        E row = rows.remove(index);
        realm.rows.remove(row);
        return row;
    }
}
