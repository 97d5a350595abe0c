// Stand-in for Smooch's ConversationActivityBuilder (Smooch is not served).
package io.smooch.ui;

import android.content.Context;
import android.content.Intent;

public class ConversationActivityBuilder {
    ConversationActivityBuilder() {
    }

    /** Opens the conversation screen. */
    public void show(Context context) {
        Intent intent = new Intent(context, ConversationActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
