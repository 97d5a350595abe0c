package io.realm;

import io.realm.internal.OsResults;

public class J extends I {

    private int f = -1;

    J(BaseRealm realm, OsResults osResults, Class clazz) {
        super(realm, osResults.f(), clazz);
    }

    J(BaseRealm realm, OsResults osResults, String className) {
        super(realm, osResults.f(), className);
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public int size() {
        // -1 means not yet counted; once set, the stored count is returned without asking
        // super.size() again.
        if (f == -1) {
            f = super.size();
        }
        return f;
    }
}
