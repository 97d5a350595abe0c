/*
 * The schema is built in Java as a list of name, type, primary-key flag and link target per
 * property; the builder drops the Java names, the embedded flag and the indexed and required
 * flags, unlike Realm's builder, which hands them to the native schema.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.realm.RealmFieldType;

/**
 * Stand-in for Realm's io.realm.internal.OsObjectSchemaInfo: the properties of one model class,
 * as the generated proxies declare them; the in-memory store makes its table from it.
 */
public class OsObjectSchemaInfo {
    private final String className;
    private final List<Property> properties;
    private final List<Property> computed;

    OsObjectSchemaInfo(String className, List<Property> properties, List<Property> computed) {
        this.className = className;
        this.properties = properties;
        this.computed = computed;
    }

    public String getClassName() {
        return className;
    }

    /** The persisted properties, in column order. */
    public List<Property> getProperties() {
        return Collections.unmodifiableList(properties);
    }

    public List<Property> getComputedProperties() {
        return Collections.unmodifiableList(computed);
    }

    /** The property of that name; its column key is set once the class has a table. */
    public Property getProperty(String propertyName) {
        for (Property p : properties) {
            if (p.getName().equals(propertyName)) {
                return p;
            }
        }
        for (Property p : computed) {
            if (p.getName().equals(propertyName)) {
                return p;
            }
        }
        throw new IllegalStateException("Property '" + propertyName + "' cannot be found in class " + className);
    }

    public static class Builder {
        private final String className;
        private final List<Property> properties = new ArrayList<>();
        private final List<Property> computed = new ArrayList<>();

        public Builder(String javaClassName, String className, boolean embedded, int persistedPropertyCapacity, int computedPropertyCapacity) {
            this.className = className;
        }

        public Builder addPersistedProperty(String javaName, String name, RealmFieldType type, boolean isPrimaryKey, boolean isIndexed, boolean isRequired) {
            properties.add(new Property(name, type, isPrimaryKey, null, null));
            return this;
        }

        public Builder addPersistedLinkProperty(String javaName, String name, RealmFieldType type, String linkedClassName) {
            properties.add(new Property(name, type, false, linkedClassName, null));
            return this;
        }

        public Builder addPersistedValueListProperty(String javaName, String name, RealmFieldType type, boolean isRequired) {
            properties.add(new Property(name, type, false, null, null));
            return this;
        }

        public Builder addComputedLinkProperty(String name, String linkedClassName, String linkedPropertyName) {
            computed.add(new Property(name, RealmFieldType.LINKING_OBJECTS, false, linkedClassName, linkedPropertyName));
            return this;
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo(className, properties, computed);
        }

        // The release build's short names, under which the generated proxies call these members.
        public Builder a(String name, String linkedClassName, String linkedPropertyName) { return addComputedLinkProperty(name, linkedClassName, linkedPropertyName); }
        public Builder b(String javaName, String name, RealmFieldType type, String linkedClassName) { return addPersistedLinkProperty(javaName, name, type, linkedClassName); }
        public Builder c(String javaName, String name, RealmFieldType type, boolean isPrimaryKey, boolean isIndexed, boolean isRequired) { return addPersistedProperty(javaName, name, type, isPrimaryKey, isIndexed, isRequired); }
        public Builder d(String javaName, String name, RealmFieldType type, boolean isRequired) { return addPersistedValueListProperty(javaName, name, type, isRequired); }
        public OsObjectSchemaInfo e() { return build(); }
    }
}
