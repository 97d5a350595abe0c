/*
 * Live query results owned by a realm, built over native OsResults for either a model class or a
 * class name. The shorter constructors pass loadResults false, and initialize runs before the
 * superclass constructor receives its result. fromRow builds backlink results from a row. isLoaded
 * and loadIfNeeded both check the realm first, and loadIfNeeded reports true after every load it
 * forces.
 */
package io.realm;

import io.realm.internal.OsResults;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

public class ManagedRealmResults extends BaseRealmResults {

    ManagedRealmResults(BaseRealm realm, OsResults osResults, Class clazz) {
        this(realm, osResults, clazz, false);
    }

    ManagedRealmResults(BaseRealm realm, OsResults osResults, Class clazz, boolean loadResults) {
        super(realm, osResults, clazz, initialize(loadResults, realm, osResults, clazz, null));
    }

    ManagedRealmResults(BaseRealm realm, OsResults osResults, String className) {
        this(realm, osResults, className, false);
    }

    ManagedRealmResults(BaseRealm realm, OsResults osResults, String className, boolean loadResults) {
        super(realm, osResults, className, initialize(loadResults, realm, osResults, null, className));
    }


    // Results of the given class that link to the row through the given field.
    static ManagedRealmResults fromRow(BaseRealm realm, Row row, Class clazz, String className) {
        // The cast expects an UncheckedRow; any other Row type throws ClassCastException here.
        UncheckedRow checkedRow = (UncheckedRow)row;
        Table table = realm.getSchema().getTable(clazz);
        OsResults results = OsResults.createForBacklinks(realm.sharedRealm, checkedRow, table, className);
        return new ManagedRealmResults(realm,results,clazz);


    }

    @Override
    public boolean isLoaded() {
        realm.checkIfValid();
        return osResults.isLoaded();
    }


    public boolean loadIfNeeded() {
        realm.checkIfValid();
        osResults.load();
        return true;
    }
}
