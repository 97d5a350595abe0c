// Stand-in for Smooch's Smooch entry point (Smooch is not served). It keeps its settings, the push token and the
// conversation's messages in this process; init answers SUCCESS on the main thread when an integration id is given.
package io.smooch.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Smooch {
    private static Settings settings;
    private static InitializationStatus status = InitializationStatus.UNKNOWN;
    private static String firebaseCloudMessagingToken;
    private static final List<String> messages = new ArrayList<>();

    private Smooch() {
    }

    public static synchronized void init(Application application, Settings settings, SmoochCallback<InitializationStatus> callback) {
        Smooch.settings = settings;
        boolean valid = settings != null && settings.getIntegrationId() != null && !settings.getIntegrationId().isEmpty();
        status = valid ? InitializationStatus.SUCCESS : InitializationStatus.INVALID_ID;
        InitializationStatus result = status;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.run(new SmoochCallback.Response<>(valid ? 200 : 400, valid ? null : "Invalid integration id", result)));
        }
    }

    public static synchronized InitializationStatus getInitializationStatus() {
        return status;
    }

    public static synchronized Settings getSettings() {
        return settings;
    }

    /** Forgets the user, the conversation and the initialisation, as logging out of Smooch does. */
    public static synchronized void destroy() {
        settings = null;
        status = InitializationStatus.UNKNOWN;
        messages.clear();
        User.reset();
    }

    public static synchronized void setFirebaseCloudMessagingToken(String token) {
        firebaseCloudMessagingToken = token;
    }

    public static synchronized String getFirebaseCloudMessagingToken() {
        return firebaseCloudMessagingToken;
    }

    /** The conversation's messages, oldest first. */
    public static synchronized List<String> getMessages() {
        return new ArrayList<>(messages);
    }

    public static synchronized void addMessage(String text) {
        messages.add(text);
    }
}
