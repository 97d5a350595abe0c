// Stands in for the device's Credential Manager service (android.credentials.CredentialManager): under
// Robolectric it has no provider behind it and never answers. Here clearing the credential state (done at
// log-out) answers at once as a device without a credential provider does: with an error, which the app
// handles like success. Use with @Config(shadows = CredentialManagerStandIn.class).
package nl.syvemex.passenger.device;

import android.credentials.ClearCredentialStateException;
import android.credentials.ClearCredentialStateRequest;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = android.credentials.CredentialManager.class, minSdk = 34, isInAndroidSdk = false)
public class CredentialManagerStandIn {

    @Implementation
    protected void clearCredentialState(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                        Executor executor, OutcomeReceiver<Void, ClearCredentialStateException> callback) {
        executor.execute(() -> callback.onError(new ClearCredentialStateException(ClearCredentialStateException.TYPE_UNKNOWN, "No credential provider.")));
    }
}
