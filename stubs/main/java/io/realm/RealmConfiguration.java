package io.realm;

import java.io.File;

import io.realm.exceptions.RealmException;
import io.realm.internal.RealmProxyMediator;

/**
 * Stand-in for Realm's io.realm.RealmConfiguration: the Realm's name (its path keys the
 * in-memory store), schema version, migration and the module mediator generated for the models.
 */
public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";
    private static final String MEDIATOR_CLASS = "io.realm.DefaultRealmModuleMediator";
    private static RealmProxyMediator defaultMediator;

    private final String realmFileName;
    private final String path;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final CompactOnLaunchCallback compactOnLaunch;
    private final boolean allowWritesOnUiThread;

    RealmConfiguration(Builder b) {
        this.realmFileName = b.fileName;
        // Without Realm.init the directory falls back to the working directory here, whereas
        // Realm's Builder throws IllegalStateException when no context was set.
        File dir = Realm.applicationContext != null ? Realm.applicationContext.getFilesDir() : new File(".");
        this.path = new File(dir, b.fileName).getAbsolutePath();
        this.schemaVersion = b.schemaVersion;
        this.migration = b.migration;
        this.compactOnLaunch = b.compactOnLaunch;
        this.allowWritesOnUiThread = b.allowWritesOnUiThread;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public String getPath() {
        return path;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public CompactOnLaunchCallback getCompactOnLaunchCallback() {
        return compactOnLaunch;
    }

    public boolean isAllowWritesOnUiThread() {
        return allowWritesOnUiThread;
    }

    /** The mediator of the default module, loaded by name as Realm does. */
    public RealmProxyMediator getSchemaMediator() {
        // Every configuration shares one statically cached default-module mediator here, while
        // Realm builds a schema mediator for each configuration from its modules.
        synchronized (RealmConfiguration.class) {
            if (defaultMediator == null) {
                try {
                    java.lang.reflect.Constructor<?> c = Class.forName(MEDIATOR_CLASS).getDeclaredConstructor();
                    c.setAccessible(true);
                    defaultMediator = (RealmProxyMediator) c.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RealmException("Could not find " + MEDIATOR_CLASS, e);
                }
            }
            return defaultMediator;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Only path and schema version decide equality here, and only the path decides the hash
        // code; Realm's equals also compares the other settings, such as the migration.
        return o instanceof RealmConfiguration && ((RealmConfiguration) o).path.equals(path)
                && ((RealmConfiguration) o).schemaVersion == schemaVersion;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    public static class Builder {
        private String fileName = DEFAULT_REALM_NAME;
        private long schemaVersion;
        private RealmMigration migration;
        private CompactOnLaunchCallback compactOnLaunch;
        private boolean allowWritesOnUiThread;

        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder compactOnLaunch(CompactOnLaunchCallback compactOnLaunch) {
            this.compactOnLaunch = compactOnLaunch;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            this.allowWritesOnUiThread = allowWritesOnUiThread;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
