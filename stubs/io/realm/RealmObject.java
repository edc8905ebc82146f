// Stand-in for Realm's io.realm.RealmObject: the served Realm needs Android native libraries that don't load here; a plain base class for stored rows.
package io.realm;

public abstract class RealmObject {
}
