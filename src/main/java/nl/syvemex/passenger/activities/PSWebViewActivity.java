package nl.syvemex.passenger.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.WebJavascriptBridge;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.survey.SurveyManager;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.utils.PassengerUtils;

import timber.log.Timber;

public class PSWebViewActivity extends PermissionActivity {

    @BindView(R.id.webview) WebView wv;
    @BindView(R.id.loader_container) AnimatedImageView loader;
    @BindView(R.id.title_textview) LetterSpacingTextView title;

    /**
     * Set only when the launch Intent has extras, so it stays null otherwise; onDestroy compares
     * it against SUBSCRIPTION.
     */
    LegalPage pageType;
    /**
     * Refreshed by checkKeyboardVisible on every global layout pass of the WebView.
     */
    Boolean keyboardVisible = false;
    private boolean fallbackUsed = false;

    private void checkKeyboardVisible() {
        final Rect visibleFrame = new Rect();
        wv.getWindowVisibleDisplayFrame(visibleFrame);
        final int screenHeight = wv.getRootView().getHeight();

        // visibleFrame.bottom is the position above soft keypad or device button.
        // if keypad is shown, the visibleFrame.bottom is smaller than that before.
        int keypadHeight = screenHeight - visibleFrame.bottom;

        // A gap of more than 15% of the root height counts as a keyboard. For example, with a 2000
        // px root and a frame bottom of 1400, the gap is 600, which is above 300, so the keyboard
        // is visible; a bottom of 1900 gives 100 and hides it.
        if (keypadHeight > screenHeight * 0.15) {
            // keyboard is opened
            keyboardVisible = true;
        } else {
            keyboardVisible = false;
        }
    }

    private void startDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The download runs only on API 33 and newer and always saves under the fixed name
        // invoice.pdf; the toast is shown on every API level.
        if(Build.VERSION.SDK_INT >= 33) {
            PassengerUtils.downloadReport(this, url, "invoice.pdf" , null);
        }
        Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_SHORT).show();
    }

    private void  setupPageLoader(){
        // Replaces whatever client was set before, so the loader is hidden once any page finishes
        // loading.
        wv.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                loader.setVisibility(View.GONE);
            }
        });
    }

    private void sendEmailFromUrl(String url) {
        ArrayList<String> to = new ArrayList<>();
        ArrayList<String> cc = new ArrayList<>();
        ArrayList<String> bcc = new ArrayList<>();

        String subject = null;
        String body = null;

        // Worked example: "mailto:a@x,b@x?cc=c@x&subject=Hi%20there" becomes
        // "a@x,b@x&cc=c@x&subject=Hi%20there", which splits into three keys. That gives two
        // recipients, one cc, and the decoded subject "Hi there".
        url = url.replaceFirst("mailto:", "");
        // The question mark is escaped because replaceFirst takes a regex; turning the first one
        // into & lets one split separate the recipient part from each query pair.
        String[] keys = url.replaceFirst("\\?", "&").split("&");
        // With no query string there is only one key, so the else branch splits the whole
        // remainder by commas into recipients without URL-decoding them.
        if (keys.length >= 2) {
            to.addAll(Arrays.asList(keys[0].split(",")));
            for (int i = 1; i < keys.length; i++) {
                String[] parts = keys[i].split("=");
                // A pair is used only if it splits into exactly two parts, so an empty value or a
                // value containing '=' is dropped, and unknown keys are ignored.
                if (parts.length == 2) {
                    String key = parts[0];
                    String value = parts[1];
                    try {
                        // URLDecoder also turns '+' into a space, and if decoding fails the raw
                        // value is kept.
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Timber.tag("email").d(e, "ERROR sendEmailFromUrl");
                    }

                    if (key.equals("cc")) {
                        cc.addAll(Arrays.asList(value.split(",")));
                    } else if (key.equals("bcc")) {
                        bcc.addAll(Arrays.asList(value.split(",")));
                    } else if (key.equals("subject")) {
                        subject = value;
                    } else if (key.equals("body")) {
                        body = value;
                    }
                }
            }
        } else {
            to.addAll(Arrays.asList(url.split(",")));
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        // setFlags replaces every flag on the Intent rather than adding to them.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_EMAIL, to.toArray(new String[0]));
        if (!cc.isEmpty()) {
            intent.putExtra(Intent.EXTRA_CC, cc.toArray(new String[0]));
        }
        if (!bcc.isEmpty()) {
            intent.putExtra(Intent.EXTRA_BCC, bcc.toArray(new String[0]));
        }
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        try {
            // If no installed app handles message/rfc822, the exception is logged and nothing else
            // happens.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.tag("email").d(e, "No app found to send email");
        }
    }

    private void setupDownloadListener(){
        wv.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> startDownload(url, userAgent, contentDisposition, mimetype, contentLength));
    }

    @OnClick(R.id.back_button) public void backPressed() {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // update the app-specific config
        recreate();

        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String urlPublicWebsite = "https://webapp.example/privacy.html";
        String url = urlPublicWebsite;

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes
        // directly before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_webview);

        // Fills wv, loader and title and wires the back button; it must follow setContentView
        // because the views are found in that layout.
        ButterKnife.bind(this);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is configured or loaded, and the keyboard listener is not added.
        if (bundle != null) {
            // Bundle.getInt returns 0 when "type" is absent, so a missing key is mapped the same
            // way as the value 0.
            pageType = LegalPage.Companion.fromValue(bundle.getInt("type"));
            Timber.tag("psngr.ui").i("Open WebView %s: %s", pageType.getKey(), bundle.toString());

            title.setLetterSpacing(10f);
            // Remote debugging of page contents is turned on only when the app is built
            // debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0);

            wv.setWebChromeClient(new WebChromeClient());
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            WebSettings settings = wv.getSettings();
            settings.setAllowUniversalAccessFromFileURLs(true);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSupportMultipleWindows(true);
            // No-cache loading applies to every type except FACEBOOK, which switches back to
            // LOAD_DEFAULT.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setDomStorageEnabled(true);

            // This plain client is replaced in every branch below that needs loader handling or
            // URL interception.
            wv.setWebViewClient(new WebViewClient());

            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            // Forced darkening is applied only when the masked night-mode bits equal 32, and each
            // setting is guarded by its own feature check so older WebView builds skip it.
            if (nightModeFlags == 32) {
                boolean forceDarkAllowed = WebViewFeature.isFeatureSupported("FORCE_DARK");

                if (forceDarkAllowed) {
                        /*
                        FORCE_DARK_OFF: Never apply algorithmic darkening. The default setting.
                        FORCE_DARK_AUTO: Only apply algorithmic darkening if a theme is not explicitly set by the page.
                        FORCE_DARK_ON: Always apply algorithmic darkening.
                         */
                    WebSettingsCompat.setForceDark(settings,
                            WebSettingsCompat.FORCE_DARK_ON);

                }

                if (WebViewFeature.isFeatureSupported("FORCE_DARK_STRATEGY")) {
                     /*
                     WEB_THEME_DARKENING_ONLY: Only apply web-theme darkening and skip algorithmic darkening. By default, when FORCE_DARK is turned on, WebView gives priority to web-theme darkening and skips algorithmic darkening when the web-theme darkening is applied. Note that web-theme darkening applies to a page if it defines @media (prefers-color-scheme: dark).
                     PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING: The same as the default setting; WebView gives priority to web-theme darkening when the dark theme is defined explicitly by the web site and algorithmic darkening is skipped. If this is set, and the site has no mechanism to signal its preferred color scheme, algorithmic darkening may be used.
                     USER_AGENT_DARKENING_ONLY: Only apply algorithmic darkening and skip web-theme darkening. If there is a @media (prefers-color-scheme: light) or @color-scheme: light set in the HTML/CSS, algorithmic darkening will be skipped.
                     */
                    WebSettingsCompat.setForceDarkStrategy(settings, 1);
                }
            }


            switch (pageType) {
                case TERMS:
                    url = "https://webapp.example/terms.html";
                    loader.setVisibility(View.VISIBLE);
                    setupPageLoader();
                    title.setText(getString(R.string.terms_of_use).toUpperCase());
                    break;

                case PRIVACY:
                    // PRIVACY starts from the public privacy URL. Any failure in the user lookup
                    // is swallowed, and the URL then stays without a language parameter.
                    try {
                        url = urlPublicWebsite;
                        loader.setVisibility(View.VISIBLE);
                        setupPageLoader();
                        title.setText(getString(R.string.privacy_policy).toUpperCase());

                        PSUser user = RealmManager.getThreadRealm().where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(this)).findFirst();
                        // A stored language such as "nl" yields privacy.html?lang=nl; a missing
                        // user or language keeps the plain URL.
                        if (user != null && user.getLanguage() != null) {
                            url = "https://webapp.example/privacy.html?lang=" + user.getLanguage();

                        }
                    } catch (Exception ignore) {

                    }
                    break;

                case FACEBOOK:
                    findViewById(R.id.id_bar).setVisibility(View.GONE);
                    url = "https://www.facebook.com/sampleapp";
                    // This page may use the normal cache, unlike the no-cache mode set above for
                    // every other type.
                    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    wv.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView webView, String url) {
                            loader.setVisibility(View.GONE);
                            // The activity closes after any page finishes unless a fallback page
                            // is being shown, so the WebView mostly serves to hand links to other
                            // apps.
                            if(!isFallbackUsed()){
                                finish();
                            }
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            String link = request.getUrl().toString();
                            if(isFallbackUsed() && link.startsWith("intent://")) return true;
                            if (link.startsWith("intent://")) {
                                try {
                                    // Attempt to open the app with an intent
                                    Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    // Clearing the component and selector means the parsed Intent
                                    // is resolved only by matching, not by a target named inside
                                    // the link.
                                    intent.setComponent(null);
                                    intent.setSelector(null);

                                    // Check if an installed app can handle this intent
                                    if (getPackageManager().resolveActivity(intent, 0) != null) {

                                        // An app matched, so it is launched and the fallback flag
                                        // is cleared, letting the next finished page close this
                                        // activity.
                                        startActivity(intent);
                                        setFallbackUsed(false);
                                        return true;
                                    } else {
                                        // Otherwise use the fallback URL
                                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                        // The link supplied a browser_fallback_url extra, which is
                                        // shown in this WebView and marked as a fallback.
                                        if (fallbackUrl != null) {
                                            setFallbackUsed(true);
                                            view.loadUrl(fallbackUrl);
                                            return true;
                                        } else {
                                            // With neither a matching app nor a fallback extra,
                                            // the public page opens through ACTION_VIEW in
                                            // whatever app handles it.
                                            Uri uri = Uri.parse("https://www.facebook.com/sampleapp");
                                            Intent fIntent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(fIntent);
                                            return true;
                                        }
                                    }
                                } catch (URISyntaxException e) {
                                    Timber.tag("psngr.ui").d(e, "Invalid URI syntax for intent:// URL");
                                    // If the URL is malformed, just load it in the WebView
                                    setFallbackUsed(false);
                                    view.loadUrl(link);
                                    return true;
                                }
                            } else if (link.startsWith("fb://")) {
                                try {
                                    // Attempt to open the app with an intent
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    startActivity(intent);
                                    setFallbackUsed(false);
                                    return true;
                                } catch (ActivityNotFoundException e) {
                                    Timber.tag("psngr.ui").d(e, "Facebook app not found to handle fb:// URL");
                                    // If the Facebook app isn't installed, load the fallback URL in the WebView
                                    setFallbackUsed(true);
                                    view.loadUrl("https://www.facebook.com/sampleapp");
                                    return true;
                                }
                            }
                            // Every other link loads normally in the WebView.
                            return false;
                        }
                    });
                    break;

                case SUBSCRIPTION:
                    loader.setVisibility(View.VISIBLE);
                    setupPageLoader();

                    // A caller-supplied URL wins over the bundled asset folder.
                    if (bundle.containsKey("url")) {
                        url = bundle.getString("url");

                    } else {
                        url = "file:///android_asset/webview/";
                    }
                    title.setText(getString(R.string.subscription));

                    WebJavascriptBridge webJavascriptBridge = new WebJavascriptBridge(this);
                    // Page scripts can reach the WebJavascriptBridge methods under the name
                    // JSInterface.
                    wv.addJavascriptInterface(webJavascriptBridge, "JSInterface");
                    wv.setWebViewClient(new WebViewClient() {
                        public void onPageFinished(WebView view, String url) {
                            loader.setVisibility(View.GONE);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            String url = request.getUrl().toString();
                            // mailto links cannot load in the WebView, so they are parsed into an
                            // email Intent instead.
                            if (url.startsWith("mailto:")) {
                                sendEmailFromUrl(url);
                                return true;
                            }

                            return super.shouldOverrideUrlLoading(view, request);
                        }
                    });
                    break;

                case SITE:

                    if (bundle.containsKey("url")) {
                        title.setText("");
                        url = bundle.getString("url");
                        // The loader is shown only for survey URLs, but onPageFinished below hides
                        // it for every page.
                        if(url.contains("surveys")) {
                            loader.setVisibility(View.VISIBLE);
                        }
                    } else {
                        url = "file:///android_asset/webview/";
                    }

                    wv.setWebViewClient(new WebViewClient() {
                        public void onPageFinished(WebView view, String url) {
                            loader.setVisibility(View.GONE);
                            // The checks run in order, so a URL containing both "terms" and
                            // "survey" is titled as terms; a survey URL containing "thank-you"
                            // also deletes the active survey.
                            if(url.contains("terms")){
                                title.setText(getString(R.string.terms_of_use));
                            } else if(url.contains("returns")){
                                title.setText(getString(R.string.return_policy));
                            } else if(url.contains("survey")){
                                title.setText(getString(R.string.survey));
                                if(url.contains("thank-you")){
                                    Realm realm = RealmManager.getThreadRealm();
                                    SurveyManager.getInstance().deleteActiveSurvey(realm);
                                    // The thread Realm is closed right after the delete so it is
                                    // not left open on this thread.
                                    RealmManager.closeForCurrentThread();
                                }
                            } else {
                                // Pages matching none of the keywords take their title from the
                                // loaded document.
                                title.setText(view.getTitle());
                            }
                        }
                    });

                    break;

                case HTML:
                    // Without an "html" extra the method returns here, so nothing is loaded and no
                    // keyboard listener is added.
                    if (!bundle.containsKey("html")) {
                        Timber.tag("psngr.ui").e("ERROR PSWebViewActivity started with type %s but 'html' key is missing in bundle", pageType.getKey());
                        return;
                    }

                    StringBuilder s = new StringBuilder();
                    s.append("<HTML>");
                    s.append("<HEAD>");
                    if (bundle.containsKey("css")) {
                        // With a "css" extra such as "style.css", the head gets a stylesheet link
                        // pointing at that value.
                        s.append(String.format("<LINK href=\"%s\" type=\"text/css\" rel=\"stylesheet\"/>", bundle.getString("css")));
                    }
                    s.append("</HEAD>");
                    s.append("<BODY>");

                    if (bundle.containsKey("title")) {
                        title.setText(bundle.getString("title"));
                    }
                    s.append(bundle.getString("html"));
                    s.append("</BODY>");

                    // A null base URL means relative links in the markup have no origin to resolve
                    // against.
                    wv.loadDataWithBaseURL(null, s.toString(), "text/html", "UTF-8", null);
                    // Setting url to null skips the loadUrl step below, so this markup is not
                    // replaced and no download listener is added.
                    url = null;
                    break;

                default:
                    // Unrecognised page types show the bundled asset folder.
                    url = "file:///android_asset/webview/";
                    break;
            }

            if (url != null) {
                // Downloads are handled only for pages loaded from a URL.
                setupDownloadListener();
                wv.loadUrl(url);
            }

            // Runs on every layout pass, which keeps keyboardVisible current as the visible frame
            // changes.
            wv.getViewTreeObserver()
                    .addOnGlobalLayoutListener(this::checkKeyboardVisible);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the subscription page reloads the current user, with the true flag passed along,
        // so changes made on the page are picked up.
        if (pageType == LegalPage.SUBSCRIPTION) {
            PSUser.refreshUser(this, PSApplicationClass.getInstance().preferencesManager.getUserId(this), true, null);
        }
    }

    // { FACEBOOK STUFF
    private boolean isFallbackUsed() {
        return fallbackUsed;
    }

    private void setFallbackUsed(boolean used) {
        fallbackUsed = used;
    }
    // }
}
