// Stand-in for Smooch's FcmService (Smooch is not served): a push that Smooch sent adds its text to the kept conversation.
package io.smooch.core;

import android.content.Context;

import java.util.Map;

public class FcmService {
    private FcmService() {
    }

    public static void triggerSmoochNotification(Map<String, String> data, Context context) {
        if (data == null || !"true".equals(String.valueOf(data.get("smoochNotification")))) return;
        Object text = data.get("message");
        if (text != null) Smooch.addMessage(String.valueOf(text));
    }
}
