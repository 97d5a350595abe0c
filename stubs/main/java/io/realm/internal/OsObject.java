package io.realm.internal;

/**
 * Stand-in for Realm's io.realm.internal.OsObject: makes a new row of a table.
 */
public class OsObject {

    /** Makes a row whose object is made by the Realm through the mediator. */
    public static long createRow(Table table) {
        return table.getRealm().createRowObject(table, null, false);
    }

    public static long createRowWithPrimaryKey(Table table, long primaryKeyColumnKey, Object primaryKeyValue) {
        if (table.data.findFirst(primaryKeyColumnKey, primaryKeyValue) != Table.NO_MATCH) {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        return table.getRealm().createRowObject(table, primaryKeyValue, true);
    }
}
