// Stand-in for Smooch's ConversationActivity (Smooch is not served): a plain conversation screen that lists the kept
// messages and adds what the user sends.
package io.smooch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.smooch.core.Smooch;
import io.smooch.core.User;

public class ConversationActivity extends Activity {
    private TextView messagesView;

    public static ConversationActivityBuilder builder() {
        return new ConversationActivityBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        String name = User.getCurrentUser().getFirstName();
        title.setText(name != null ? "Conversation with " + name : "Conversation");
        title.setTextSize(20);
        root.addView(title);
        ScrollView scroll = new ScrollView(this);
        messagesView = new TextView(this);
        scroll.addView(messagesView);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        EditText input = new EditText(this);
        input.setHint("Type a message");
        root.addView(input);
        Button send = new Button(this);
        send.setText("Send");
        // Smooch's own screen sends a message to its service, but here a sent text only joins the
        // in-process message list, which is then redrawn; blank or whitespace-only input is
        // dropped.
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            Smooch.addMessage(text);
            input.setText("");
            showMessages();
        });
        root.addView(send);
        setContentView(root);
        showMessages();
    }

    private void showMessages() {
        StringBuilder text = new StringBuilder();
        for (String message : Smooch.getMessages()) text.append(message).append('\n');
        messagesView.setText(text.length() > 0 ? text.toString() : "No messages yet");
    }
}
