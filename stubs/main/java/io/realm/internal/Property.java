package io.realm.internal;

import io.realm.RealmFieldType;

/**
 * Stand-in for Realm's io.realm.internal.Property: one persisted or computed property of a class.
 */
public class Property {
    private final String name;
    private final RealmFieldType type;
    private final boolean primaryKey;
    private final String linkedClassName;
    private final String linkOriginPropertyName;
    /**
     * The column key stays -1 until OsSchemaInfo fills it in; Realm's Property reads it from the
     * native schema.
     */
    long columnKey = -1;

    Property(String name, RealmFieldType type, boolean primaryKey, String linkedClassName, String linkOriginPropertyName) {
        this.name = name;
        this.type = type;
        this.primaryKey = primaryKey;
        this.linkedClassName = linkedClassName;
        this.linkOriginPropertyName = linkOriginPropertyName;
    }

    public String getName() {
        return name;
    }

    public RealmFieldType getType() {
        return type;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public String getLinkedClassName() {
        return linkedClassName;
    }

    public String getLinkOriginPropertyName() {
        return linkOriginPropertyName;
    }

    public long getColumnKey() {
        return columnKey;
    }
}
