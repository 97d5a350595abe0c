package io.realm;

/**
 * Defines a migration path between two versions of the schema.
 */
public interface RealmMigration {
    /**
     * Changes the data model to conform to the newer schema.
     *
     * @param realm         the Realm being migrated.
     * @param oldVersion    the version of the schema before this function is executed.
     * @param newVersion    the schema version to which you are migrating.
     */
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
