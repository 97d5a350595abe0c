package nl.syvemex.passenger.listeners;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class LifecycleVisibilityObserver implements DefaultLifecycleObserver {
    /**
     * Starts as true. N sets it to false and t sets it back to true.
     */
    public Boolean visible = Boolean.TRUE;

    @Override
    public void N(LifecycleOwner owner) {
        visible = Boolean.FALSE;
    }

    @Override
    public void t(LifecycleOwner owner) {
        visible = Boolean.TRUE;
    }
}
