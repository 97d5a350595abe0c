/*
 * Two helpers: one zips the app's two log files and hands the archive to an email chooser, the
 * other uploads a base64 image to the user image endpoint. The upload's callback shows server
 * errors as a toast and, on success with an image view given, flags the user for refetching. A
 * lazily created single instance also holds the most recent Facebook access token.
 */
package nl.syvemex.passenger.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.io.File;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ZipCompressor;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialService {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SocialService instance;
    /** The Facebook token of the last Facebook sign-in. */
    public com.facebook.AccessToken facebookAccessToken;

    /**
     * message is appended to the email body after the fixed prompt text.
     */
    public static void sendLogByEmail(final Context context, String message) {
        String logPath = context.getFilesDir().getAbsolutePath();
        String[] logFiles = new String[]{
                logPath + "/psngr_log.txt",
                logPath + "/psngr_log2.txt"
        };
        String outputFile = logPath + "/log.zip";
        // Both log files in the app's files directory are written into log.zip in that same
        // directory.
        ZipCompressor compressor = new ZipCompressor(logFiles, outputFile);

        // The email intent is built only when the compressor reports back, so the archive is
        // finished before it is attached.
        compressor.compress(new StringSelectionListener() {
            @Override
            public void onStringSelected(String s) {
                // Points at the same path as outputFile above.
                File logFile = new File(logPath, "log.zip");

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Checkin Error (Android)");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Thanks for helping us improve Passenger!\n Please describe the issue you found. \n" + message);
                // The file is shared as a content URI through FileProvider, so a provider must be
                // declared for this authority covering the files directory.
                emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "nl.syvemex.passenger.provider", logFile));
                // Wrapping the intent in a chooser lets the user pick the mail app each time.
                context.startActivity(Intent.createChooser(emailIntent, "Send Feedback..."));
            }
        });
    }

    public static SocialService getInstance() {
        if (instance == null) {
            instance = new SocialService();
        }
        return instance;
    }

    /**
     * in64 is the image encoded in base64 and extension its file type; both are sent in the JSON
     * body. A null in64 only logs an error and sends nothing.
     */
    public void postDataToServer(String in64, String extension, final View progressBar,
                                 final Context context, final ImageView imgView) {
        if (in64 != null) {
            try {
                JSONObject body = new JSONObject();
                body.put("data", in64);
                body.put("type", extension);
                // The progress view is shown before the request and passed along with it to
                // sendWithView.
                progressBar.setVisibility(View.VISIBLE);

                ApiRequests.sendWithView(Request.Method.POST,
                        "/users/image",
                        body,
                        context, progressBar,
                        false, new ResponseCallback() {
                            @Override
                            public void onResponse(JSONObject response, VolleyError error, String msg) {
                                Log.i("PSSocialService", "onActivityResult response: " + response);
                                // A null response is a failed request; msg carries the error text
                                // and nothing else happens.
                                if (response == null) {
                                    Log.e("PSSocialService", "postDataToServer error: " + msg);
                                    return;
                                }
                                try {
                                    // For a response that is not valid, the "errors" object is
                                    // shown in a long toast; if that key is missing getJSONObject
                                    // throws and the catch below logs it.
                                    if (!PassengerUtils.isValidResponse(response)) {
                                        Toast.makeText(context, response.getJSONObject("errors").toString(), Toast.LENGTH_LONG)
                                                .show();
                                    } else {
                                        // The user is flagged for refetching only when an image
                                        // view was passed; with null nothing follows a successful
                                        // upload.
                                        if (imgView != null) {
                                            PSApplicationClass.getInstance().preferencesManager.setRefetchUser(context, true);
                                        }
                                    }
                                } catch (JSONException e) {
                                    Log.e("PSSocialService", "postDataToServer exception: " + e.getMessage());
                                }
                            }
                        });
            } catch (JSONException e) {
                // Reached if building the request body throws.
                Log.e("PSSocialService", "postDataToServer exception 2: " + e.getMessage());
            }
        } else {
            Log.e("PSSocialService", "onActivityResult - Base64 is null");
        }
    }
}
