/*
 * Exposes three methods to JavaScript running in a WebView, each acting on the Activity given at
 * construction: closing it, opening links, and refreshing the user after a payment. Only methods
 * marked @JavascriptInterface can be called from page scripts.
 */
package nl.syvemex.passenger.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.activities.LegalPage;
import nl.syvemex.passenger.activities.PSWebViewActivity;
import nl.syvemex.passenger.model.PSUser;

public class WebJavascriptBridge {
    private Activity activity;

    public WebJavascriptBridge(Activity activity) {
        Log.i("", "JavaScriptInterface CONSTRUCTOR");
        this.activity = activity;
    }

    @JavascriptInterface
    public void close() {
        Log.i("", "JavaScriptInterface close called");
        activity.finish();
    }

    @JavascriptInterface
    public void openLink(String url) {
        // URLs that contain invoice go to an external ACTION_VIEW handler. All other URLs open
        // inside PSWebViewActivity as a site page.
        if (url.contains("invoice")){
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            activity.startActivity(i);
            return;
        }

        Intent intent = new Intent(activity, PSWebViewActivity.class);
        intent.putExtra("type", LegalPage.SITE.getValue());
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void paymentSucceeded() {
        Log.i("", "JavaScriptInterface close called");
        // Refreshes the stored user by id. Unlike close, this does not finish the activity.
        PSUser.refreshUser(activity, PSApplicationClass.getInstance().preferencesManager.getUserId(activity), true, null);
    }
}
