package io.realm.internal;

/**
 * Stand-in for Realm's io.realm.internal.OsSharedRealm: the store opened by one Realm instance.
 */
public final class OsSharedRealm {
    public final InMemoryStore store;

    public OsSharedRealm(InMemoryStore store) {
        this.store = store;
    }

    /** The store's change count, as Realm's VersionID of the read transaction. */
    public Long getVersionID() {
        return store.getVersion();
    }
}
