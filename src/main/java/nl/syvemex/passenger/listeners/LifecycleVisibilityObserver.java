package nl.syvemex.passenger.listeners;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class LifecycleVisibilityObserver implements DefaultLifecycleObserver {
    /**
     * Starts as true. onStop sets it to false and onStart sets it back to true.
     */
    public Boolean visible = Boolean.TRUE;

    @Override
    public void onStop(LifecycleOwner owner) {
        visible = Boolean.FALSE;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        visible = Boolean.TRUE;
    }
}
