package io.realm.exceptions;

/**
 * Stand-in for Realm's io.realm.exceptions.RealmMigrationNeededException.
 */
public class RealmMigrationNeededException extends RuntimeException {
    /**
     * Keeps no Realm path, unlike Realm's class, whose constructors take the path that getPath
     * returns.
     */
    public RealmMigrationNeededException(String detailMessage) {
        super(detailMessage);
    }

    public RealmMigrationNeededException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
