package io.realm;

import java.util.concurrent.Future;

/**
 * Stand-in for Realm's io.realm.RealmAsyncTask: a running executeTransactionAsync.
 */
public class RealmAsyncTask {
    private final Future<?> future;

    /**
     * A class wrapping the task's Future here, whereas Realm's RealmAsyncTask is an interface.
     */
    RealmAsyncTask(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        future.cancel(true);
    }

    public boolean isCancelled() {
        return future.isCancelled();
    }
}
