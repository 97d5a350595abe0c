// Stands in for the device's Credential Manager service (android.credentials.CredentialManager): under
// Robolectric it has no provider behind it and never answers. Here clearing the credential state (done at
// log-out) answers at once as a device without a credential provider does: with an error, which the app
// handles like success. A get-credential request with a Google ID option answers as a device signed in to one
// Google account (googleAccount; none set: no credential): with a Google ID-token credential whose token is a
// JWT-shaped, unsigned "header.payload.stand-in" naming the account, the option's server client id and nonce,
// which the backend stand-in accepts. Use with @Config(shadows = CredentialManagerStandIn.class).
package nl.syvemex.passenger.device;

import android.credentials.ClearCredentialStateException;
import android.credentials.ClearCredentialStateRequest;
import android.credentials.Credential;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.content.Context;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executor;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import org.json.JSONObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = android.credentials.CredentialManager.class, minSdk = 34, isInAndroidSdk = false)
public class CredentialManagerStandIn {

    @Implementation
    protected void clearCredentialState(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                        Executor executor, OutcomeReceiver<Void, ClearCredentialStateException> callback) {
        executor.execute(() -> callback.onError(new ClearCredentialStateException(ClearCredentialStateException.TYPE_UNKNOWN, "No credential provider.")));
    }

    /** The e-mail of the device's one Google account; null: the device has none. */
    public static String googleAccount;
    private static final String KEY = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_";

    @Implementation
    protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                 Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
        for (CredentialOption option : request.getCredentialOptions()) {
            if (googleAccount == null || !GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(option.getType())) continue;
            // The option's bundle as GetGoogleIdOption writes it.
            android.os.Bundle asked = option.getCredentialRetrievalData();
            String payload;
            try {
                payload = new JSONObject().put("iss", "https://accounts.google.com").put("aud", asked.getString(KEY + "SERVER_CLIENT_ID"))
                        .put("sub", String.valueOf(googleAccount.hashCode() & 0x7fffffff)).put("email", googleAccount)
                        .put("email_verified", true).put("nonce", asked.getString(KEY + "NONCE")).toString();
            } catch (org.json.JSONException e) {
                throw new RuntimeException(e);
            }
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            String idToken = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".stand-in";
            GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder().setId(googleAccount).setIdToken(idToken).build();
            executor.execute(() -> callback.onResult(new GetCredentialResponse(new Credential(credential.getType(), credential.getData()))));
            return;
        }
        executor.execute(() -> callback.onError(new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "No credentials available.")));
    }
}
