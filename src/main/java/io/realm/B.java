/*
 * Builds schema objects over the tables reached through the inherited field f. One method creates
 * a table for a new class name, another wraps an existing table or returns null, and a third
 * collects one entry for each listed table by calling the second.
 */
package io.realm;

import io.realm.internal.Table;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

class B extends j0 {

    B(a realm) {
        super(realm, null);
    }

    @Override
    public h0 c(String className) {
        b(className, "Null or empty class names are not allowed");
        String internalTableName = Table.u(className);

        int internalTableNameMaxLength = Table.e;
        // The limit is compared with the class name as passed in, not with the converted internal
        // table name.
        if (className.length() > internalTableNameMaxLength) {
            throw new IllegalArgumentException(String.format(Locale.US, "Class name is too long. Limit is %1$d characters: %2$s",
                    internalTableNameMaxLength, className.length()));
        }

        return new A(f, this,  f.K0().createTable(internalTableName));
    }

    @Override
    public h0 e(String name) {
        b(name, "Null or empty class names are not allowed");
        String internalTableName = Table.u(name);
        // Returning null instead of throwing lets f() skip names that have no matching table.
        if (!f.K0().hasTable(internalTableName)) {
            return null;
        }
        return new A(f, this, f.K0().getTable(internalTableName));
    }

    @Override
    public Set f() {
        String[] internalTableNames = f.K0().getTablesNames();
        int nTables = internalTableNames.length;
        // The set is sized to the table count and keeps the order in which getTablesNames lists
        // the tables.
        Set<h0> tables = new LinkedHashSet<h0>(nTables);

        for (int i = 0; i < nTables; ++i) {
            String internalTableName = internalTableNames[i];
            String className = Table.l(internalTableName);
            h0 tableSchema = e(className);
            // A null from e() means no table matched the name converted back from the internal
            // name, so nothing is added for it.
            if(tableSchema != null) {
                tables.add(tableSchema);
            }
        }
        return tables;
    }
}
