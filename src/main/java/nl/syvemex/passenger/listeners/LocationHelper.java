package nl.syvemex.passenger.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

/**
 * Watches the default network and reports its kind to the callback: NONE when it is lost, WIFI or
 * MOBILE while one is up (OTHER for any other transport). canTrack tells whether a network with
 * internet is up.
 */
public class LocationHelper {
    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;
    public static final int OTHER = 3;

    public interface Callback {
        void onConnectivityChanged(int connectivity);

        void onError(Throwable t);
    }

    private final Callback callback;
    /** Set once the network callback is registered; cleared by unregister. */
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    public LocationHelper(Context context, Callback callback) {
        this.callback = callback;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.registerDefaultNetworkCallback(networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                    LocationHelper.this.callback.onConnectivityChanged(kindOf(capabilities));
                }

                @Override
                public void onLost(Network network) {
                    LocationHelper.this.callback.onConnectivityChanged(NONE);
                }
            });
            connectivityManager = cm;
        } catch (RuntimeException e) {
            callback.onError(e);
        }
    }

    /** Stops the reports: the network callback is unregistered, so it no longer holds the callback's owner. */
    public void unregister() {
        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            connectivityManager = null;
        }
    }

    static int kindOf(NetworkCapabilities capabilities) {
        if (capabilities == null) {
            return NONE;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return MOBILE;
        }
        return OTHER;
    }

    /**
     * True when a network with internet is up.
     */
    public static boolean canTrack(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
