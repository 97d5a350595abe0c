/*
 * Broadcasts an in-app event by action name through LocalBroadcastManager on the application
 * instance, adding the sender id as the "senderId" extra only when it is non-null.
 */
package nl.syvemex.passenger.model.generic;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import nl.syvemex.passenger.PSApplicationClass;

public class BroadcastSender {
    public static void sendEvent(String action, String senderId) {

        Intent intent = new Intent(action);
        if (senderId != null) {
            intent.putExtra("senderId", senderId);
        }
        LocalBroadcastManager.getInstance(PSApplicationClass.getInstance()).sendBroadcast(intent);
    }
}
