/*
 * Runs the first screen of the sign-in flow, where the user picks Google, Facebook or email
 * sign-in. onCreateView inflates and binds the layout, hides the intro texts on short screens,
 * swaps the button images in dark mode and creates the CredentialManager. A Google tap makes a
 * fresh nonce and asks Credential Manager for a Google ID token. That token goes to
 * signInWithGoogleToken, which stores it on the host activity and starts PSUser.authenticate with
 * handleUserResponse as the callback. The Facebook and email buttons hand off to the host activity
 * or to its email fragment. setActivity must be called before the Google path runs, because that
 * path uses the activity field without a null check.
 */
package nl.syvemex.passenger.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialInterruptedException;
import androidx.credentials.exceptions.NoCredentialException;
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialDomException;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.security.SecureRandom;
import java.util.Base64;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSSignInFlowActivity;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PSStoryFragment extends Fragment {

    /**
     * Host activity, null until setActivity is called; fbLogin and onCreateView check it for null,
     * but signInWithGoogleToken and handleUserResponse do not.
     */
    PSSignInFlowActivity activity;
    View rootView;
    @BindView(R.id.new_account_button)
    TextView loginButton;
    @BindView(R.id.google_login)
    public ImageView googleButton;
    @BindView(R.id.fb_login)
    public ImageView fbButton2;
    @BindView(R.id.loader_container)
    RelativeLayout loader;

    // Credential Manager fields
    private CredentialManager credentialManager;
    /**
     * Replaced on every Google tap and sent with the ID-token request, so each request carries its
     * own value.
     */
    private String nonce;


    public PSStoryFragment() {
        activity = null;
    }

    /**
     * Encodes 16 random bytes as URL-safe Base64 without padding: 128 bits in 6-bit characters
     * gives 22 characters, with no trailing '='.
     */
    private String generateNonce() {
        SecureRandom ran = new SecureRandom();
        byte[] bytes = new byte[16];
        ran.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /**
     * Reuses the host activity's single emailFragment and sets its signUpAllowed flag before
     * showing it; the back stack entry lets Back return here.
     */
    private void showEmailLogin(boolean signUpAllowed) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out);

        PSEmailFragment emailFragment =  ((PSSignInFlowActivity)getActivity()).emailFragment;
        emailFragment.signUpAllowed = signUpAllowed;
        ft.replace(R.id.fragment_container, emailFragment);
        ft.addToBackStack(null);
        ft.commit();

    }

    /**
     * requireActivity throws if the fragment is not attached, so this only runs from onCreateView.
     */
    private void initCredentialManager() {
        // Get CredentialManager on Activity context
        credentialManager = CredentialManager.create(requireActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View inflatedView =
                inflater.inflate(R.layout.activity_story, container, false);
        ButterKnife.bind(this, inflatedView);
        rootView = inflatedView;

        TextView logoText = inflatedView.findViewById(R.id.logo_text);
        logoText.setText(getString(R.string.passenger_name).toLowerCase());

        TextView text1 = inflatedView.findViewById(R.id.text1);
        TextView text2 = inflatedView.findViewById(R.id.text2);

        // The two thresholds give three cases: a height of 800 hides only text1, 500 hides both,
        // and 1200 hides neither.
        if(AppState.screenHeight<1000) {
            text1.setVisibility(View.GONE);
        }
        if(AppState.screenHeight<600) {
            text2.setVisibility(View.GONE);
        }

        if(ThemeUtils.isDarkMode(getActivity())) {
            googleButton.setImageResource(R.drawable.google_continue);
            fbButton2.setImageResource(R.drawable.signin_with_facebook);
        }

        // Clears any token left from an earlier attempt each time the view is built.
        if(activity!=null)
            activity.accessToken = null;
    

        initCredentialManager();

        return inflatedView;
    }

    /**
     * Callback for PSUser.authenticate; error is not read here. The nested user.email is preferred
     * over a top-level email.
     */
    private void handleUserResponse(@Nullable JSONObject response, VolleyError error, String where) {
        try {

            if (response != null) {
                if (response.has("user")) {
                    JSONObject userObject = response.getJSONObject("user");
                    activity.email = userObject.getString("email");
                } else if (response.has("email")) {
                    activity.email = response.getString("email");
                }
            }

        } catch (JSONException e) {
            // If "user" exists but has no "email", getString throws; the exception is logged and
            // the finally block still runs.
            Timber.tag("psngr.user").d(e, "ERROR parsing user.authenticate JSON response");
        }  finally {
            // handleAuthResult runs whenever the response passes isValidResponse, even if reading
            // the email failed above.
            if (response != null && PassengerUtils.isValidResponse(response)) {
                activity.handleAuthResult(where,loader);
            }
        }
    }

    @OnClick(R.id.fb_login)
    public void fbLogin() {
        // Without a host activity the tap does nothing, and no progress event is logged.
        if(activity==null)
            return;
        activity.launchFacebookLogin();

        logProgressEvent(1, "1-Login");
    }

    
    /**
     * Logs step 1 before checking the CredentialManager. Filtering by authorized accounts limits
     * the choice to accounts already used with this app, and auto-select can skip the picker when
     * only one matches.
     */
    @OnClick(R.id.google_login)
    public void googleLogin() {
        logProgressEvent(1, "1-Login");
        nonce = generateNonce();

        // 1. Google ID Option
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(true)
                .setServerClientId(getString(R.string.google_id_server_client_id))
                .setAutoSelectEnabled(true)
                .setNonce(nonce)
                .build();

        // 2. Credential Request
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        // 3. Call Credential Manager
        if (credentialManager == null) {
            // The manager is null if this runs before onCreateView.
            Timber.tag("psngr.user").e("CredentialManager not initialized.");
            if(loader!=null) loader.setVisibility(View.GONE);
            if(activity!=null) AlertDialogs.showSimpleDialog(activity, getString(R.string.Error), "Google Sign-In component not ready", getString(R.string.OK), null);
            return;
        }

        // The callbacks run on the main-thread executor, so they can change views directly; no
        // cancellation signal is passed.
        credentialManager.getCredentialAsync(
                requireActivity(),
                request,
                null,
                ContextCompat.getMainExecutor(requireActivity()),
                new CredentialManagerCallback<GetCredentialResponse, androidx.credentials.exceptions.GetCredentialException>() {
                    @Override
                    public void onError(androidx.credentials.exceptions.GetCredentialException e) {
                         // Hides the loader first, then sorts the error. Cancellation, no
                         // credential, interruption and DOM errors are only logged; any other
                         // error shows its message in a dialog.
                         if(loader!=null) loader.setVisibility(View.GONE);
                         Timber.tag("psngr.user").d(e, "Google Sign-In (CredentialManager) failed");
                         if(e instanceof GetCredentialCancellationException) {
                             Timber.tag("psngr.user").w("Google Sign-In (CredentialManager) cancelled.");
                         } else if (e instanceof NoCredentialException) {
                             Timber.tag("psngr.user").w("No Google credentials found or user cancelled.");
                         } else if (e instanceof GetCredentialInterruptedException) {
                             Timber.tag("psngr.user").w("Google Sign-In (CredentialManager) interrupted.");
                         } else if (e instanceof GetPublicKeyCredentialDomException) {
                             Timber.tag("psngr.user").d(e, "PublicKeyCredential DOM Exception.");
                         } else {
                             if (activity != null)
                                 AlertDialogs.showSimpleDialog(activity, getString(R.string.Error), e.getMessage(), getString(R.string.OK), null);
                         }
                    }

                    @Override
                    public void onResult(GetCredentialResponse result) {
                        if(loader!=null) loader.setVisibility(View.GONE);
                        try {
                            // createFrom throws if the returned credential is not a Google ID
                            // token; the catch below turns that into a dialog.
                            GoogleIdTokenCredential googleCredential =
                                    GoogleIdTokenCredential.createFrom(result.getCredential().getData());

                            String idToken = googleCredential.getIdToken();
                            Timber.tag("psngr.user").d("Google ID Token (CredentialManager) received.");

                            signInWithGoogleToken(idToken); // Pass the ID token

                        } catch (Exception e) {
                            Timber.tag("psngr.user").d(e, "Error processing Google credential.");
                            if (activity != null)
                                AlertDialogs.showSimpleDialog(activity, getString(R.string.Error), "Error processing Google credential.", getString(R.string.OK), null);
                        }
                    }
                });
    }


    @OnClick(R.id.login_email)
    public void loginWithEmail() {
        showEmailLogin(false);
    }

    /**
     * Shows the loader and stores the token on the activity. Authentication starts only when no
     * user id is saved; otherwise nothing else happens here and the loader stays visible. The
     * provider name sent is "google".
     */
    public void signInWithGoogleToken(String accessToken) {
        loader.setVisibility(View.VISIBLE);
        activity.accessToken = accessToken;
        if (PSApplicationClass.getInstance().preferencesManager.getUserId(getActivity())==null) {
            PSUser.authenticate(getActivity(), "Google".toLowerCase(), accessToken, null, PSApplicationClass.getInstance().pendingDeepLink, loader,this::handleUserResponse);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Logs step 0 every time the fragment attaches. super.onAttach comes first, so
        // requireActivity in logProgressEvent succeeds.
        logProgressEvent(0, "0-Welcome");
    }

    /**
     * Adds the step number and screen name to the device-info bundle and logs it under the sign-up
     * event name. The cast throws if the host is not PSSignInFlowActivity.
     */
    private void logProgressEvent(int step, String name) {
        PSSignInFlowActivity dm = (PSSignInFlowActivity) requireActivity();
        Bundle pars =  dm.getDeviceInfo();
        pars.putInt("progress", step);
        pars.putString("fragment", name);
        dm.getFirebaseAnalytics().logEvent(PSSignInFlowActivity.signupEventName , pars);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the status bar to the theme's colorSurface on every resume.
        PassengerUtils.setStatusBarColor(getActivity(), ThemeUtils.resolveThemeColor(getActivity(), R.attr.colorSurface));
    }

    /**
     * Returns null once the view bindings have been cleared.
     */
    public RelativeLayout getLoader() {
        return loader;
    }

    @OnClick(R.id.new_account_button)
    public void signInButtonClicked() {
        showEmailLogin(true);
    }

    public void setActivity(PSSignInFlowActivity activity) {
        this.activity = activity;
    }
}
