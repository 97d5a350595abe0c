/*
 * Runs sign-in as one activity that swaps fragments in a single container. It starts with a story
 * screen or location access, or an email or team-invite form when a pending invitation code is
 * found. It can then show an MFA code screen and Bluetooth, battery-saver and tutorial screens,
 * which lead into goToTimeline. Facebook login and the battery-optimisation screen return through
 * result launchers registered in onCreate. Credentials and the visible step live in public fields
 * and are written to the saved state, so a recreated activity can reopen the email or MFA screen.
 * Sign-in ends in proceedAfterSignin, which fetches vehicle classes before goToTimeline.
 */
package nl.syvemex.passenger.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Collections;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.core.tracking.PSLocationService;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.fragments.BatterySaverFragment;
import nl.syvemex.passenger.fragments.BluetoothPermissionFragment;
import nl.syvemex.passenger.fragments.LocationAccessFragment;
import nl.syvemex.passenger.fragments.PSEmailFragment;
import nl.syvemex.passenger.fragments.PSMFAFragment;
import nl.syvemex.passenger.fragments.PSStoryFragment;
import nl.syvemex.passenger.fragments.PSTutorialFragment;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.SocialService;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONObject;

import timber.log.Timber;

public class PSSignInFlowActivity extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener
    {

  public static String signupEventName = "android_signup";

  /**
   * The email can come from an invitation, the Facebook profile or saved state, and accessToken
   * holds the Facebook token string. onCreate restores these fields, and onSaveInstanceState
   * writes them back while the MFA screen is visible.
   */
  public String email = null, password = null, accessToken = null, mfaCode = null, spareString = null;
  public CallbackManager loginManager;
  public PSStoryFragment storyFragment;
  public PSEmailFragment emailFragment;
  public BluetoothPermissionFragment bluetoothPermissionFragment;
  /**
   * recreateRequested is set just before recreate() so that onSaveInstanceState saves no step and
   * resets the flag. storySkipped is set when a stored auth token bypasses the story.
   */
  public boolean initialFlag = true, storySkipped = false, recreateRequested = false;
  public LocationAccessFragment locationAccessFragment;
  PSMFAFragment mfaFragment;
  /**
   * Registered in setupFacebookLogin during onCreate and used by launchFacebookLogin.
   */
  private ActivityResultLauncher facebookLoginLauncher;
  /**
   * Launches the battery-optimisation request, whose result goes to onBatteryOptimizationResult.
   * getSignInLauncher hands it out.
   */
  private ActivityResultLauncher signInLauncher;
  /**
   * Holds the manufacturer, model and app version code. It is sent to the timeline as
   * signin_event_params when leaving from the tutorial.
   */
  private Bundle deviceInfo;
  /**
   * Set once the team-invite form has replaced the container, so that Back from the email form
   * recreates the activity instead of leaving it.
   */
  private boolean invitationFormShown = false;
  private FirebaseAuth.AuthStateListener mAuthListener;

  /**
   * Bound by ButterKnife.bind in onCreate, which then hides buttons and line straight away.
   */
  @BindView(R.id.buttons)
  public LinearLayout buttons;
  @BindView(R.id.container)
  public RelativeLayout container;
  @BindView(R.id.line)
  public View line;

  /**
   * Runs on each onResume. A null pendingDeepLink keeps the current screen; otherwise the
   * invitation details are requested and handed, with the code, to handleInvitationData.
   */
  private void handleInvitationCodeOnResume() {
    String invitationCode = PSApplicationClass.getInstance().pendingDeepLink;

    if (invitationCode == null) return;

    Timber.tag("psngr.ui").i("PSSignInFlowActivity: Found invitation code in onResume: %s", invitationCode);

    PSUser.getDataFromInvitationCode(this, invitationCode, (response, error, sErrorHuman) ->
            PSSignInFlowActivity.this.handleInvitationData(invitationCode, response, error, sErrorHuman));
  }

  private void handleInvitationData(String invitationCode, JSONObject response, VolleyError error, String sErrorHuman) {
    // Cleared before the response is checked, so a failed lookup is not repeated on the next
    // onResume.
    PSApplicationClass.getInstance().pendingDeepLink = null;
    Timber.tag("psngr.ui").i("PSSignInFlowActivity: Cleared global invitation code.");

    // When no details came back, the normal start screen is shown instead.
    if (response == null) {
      showInitialFragment();
      return;
    }

    // A missing key, such as no team object, throws a JSONException that is caught below. The
    // container then stays as it was and invitationFormShown stays false.
    try {
      email = response.getString("email");
      String firstName = response.getString("first_name");
      PSApplicationClass.getInstance().companyName = response.getString("company_name");
      PSApplicationClass.getInstance().senderName = response.getString("sender_name");
      PSApplicationClass.getInstance().teamName = response.getJSONObject("team").getString("name");

      FragmentTransaction ft =
          getSupportFragmentManager().beginTransaction();
      ft.setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out);
      ft.replace(R.id.fragment_container, emailFragment);
      ft.commit();
      invitationFormShown = true;

      emailFragment.fillCredentials(email, password);
      emailFragment.showTeamInvite(firstName, PSApplicationClass.getInstance().companyName, invitationCode);
    }
    catch (Exception e) {
      Timber.tag("psngr.other").d(e, "ERROR getDataFromInvitationCode");
    }
  }

  /**
   * With no stored auth token the story screen is shown (Facebook login is set up in onCreate).
   * With a token the story is skipped and location access is shown.
   */
  private void showInitialFragment() {
    if (PSApplicationClass
        .getInstance()
        .preferencesManager
        .getAuthenticationToken(this) == null) {
      storyFragment = new PSStoryFragment();
      storyFragment.setActivity(this);
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.fragment_container, storyFragment)
          .commit();
    } else {
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.fragment_container, locationAccessFragment)
          .setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out)
          .commit();

      storySkipped = true;
    }
  }

  /**
   * Creates the callback manager, registers the login launcher with a contract bound to that
   * manager, and installs the callback for the outcome. The launcher's own result lambda only
   * logs; success, cancel and error arrive through the FacebookCallback.
   */
  private void setupFacebookLogin() {
    loginManager = CallbackManager.Factory.create();

    facebookLoginLauncher =
            registerForActivityResult(
                    LoginManager.getInstance().createLogInActivityResultContract(loginManager),
                    result -> Timber.tag("psngr.user").i("Facebook login result: %s", result));

    LoginManager.getInstance()
        .registerCallback(loginManager, new FacebookCallback() {
          @Override
          public void onError(FacebookException error) {
            Timber.tag("psngr.user").d(error, "ERROR Facebook login");
          }

          // Shows the story screen's loader and stores the token on SocialService. It starts an
          // async Graph "me" request for the email. When no app auth token is stored yet, it also
          // calls PSUser.authenticate as a facebook login without waiting for that Graph response.
          public void handleLoginSuccess(LoginResult loginResult) {
            RelativeLayout loaderContainer = storyFragment.getLoader();

            if (loaderContainer != null) {
              loaderContainer.setVisibility(View.VISIBLE);
            }

            // getting user's email ...
            SocialService
                .getInstance().facebookAccessToken = loginResult.getAccessToken();
            // Only the email field is requested. TextUtils.join turns the array into the comma
            // list the Graph API takes, which here is just "email".
            String[] requestedFacebookFields = new String[]{"email"};
            Bundle params = new Bundle();
            params.putString("fields", TextUtils.join(",",
                    requestedFacebookFields));

            new GraphRequest(loginResult.getAccessToken(),
                    "me",
                    params,
                    null,
                    response ->
                            requestMeGraph(loaderContainer, response))
                    .executeAsync();

            accessToken = loginResult.getAccessToken()
                .getToken();

            if (PSApplicationClass.getInstance().preferencesManager.getAuthenticationToken(PSSignInFlowActivity.this) ==
                null) {
              PSUser.authenticate(PSSignInFlowActivity.this, "facebook", loginResult.getAccessToken()
                      .getToken(),
                  null,
                  PSApplicationClass.getInstance().pendingDeepLink,
                  loaderContainer,
                  (result, error, sErrorHuman) ->
                          handleAuthResponse(loaderContainer, result, error, sErrorHuman));
            }
          }

          // Feeds the finished Graph response into an inline GraphJSONObjectCallback, passing its
          // JSON object, so that handleMeResponse receives json and response together.
          private void requestMeGraph(RelativeLayout loaderContainer, GraphResponse graphResponse) {
            ((GraphRequest.GraphJSONObjectCallback) (json, response) -> handleMeResponse(loaderContainer, json, response))
                .onCompleted(graphResponse.getJSONObject(), graphResponse);
          }

          // A Graph error hides the loader and is logged. Otherwise optString turns a missing
          // email into an empty string rather than null.
          private void handleMeResponse(RelativeLayout loaderContainer, JSONObject json, GraphResponse response) {
            if (response.getError() != null) {
              if (loaderContainer != null) {
                loaderContainer.setVisibility(View.GONE);
              }
              Timber.tag("psngr.user").e("ERROR Facebook getAccessToken: %s", response.getError());
            } else if (json != null) {
              PSSignInFlowActivity.this.email = json.optString("email");
            }
          }

          // handleAuthResult branches on sErrorHuman alone.
          private void handleAuthResponse(RelativeLayout loaderContainer, JSONObject result, VolleyError error, String sErrorHuman) {
            PSSignInFlowActivity.this.handleAuthResult(sErrorHuman, loaderContainer);
          }

          @Override
          public void onCancel() {
            // Hides the loader that handleLoginSuccess may have shown.
            View loaderView = storyFragment.getLoader();
            if (loaderView != null) {
              loaderView.setVisibility(View.GONE);
            }
            Timber.tag("psngr.user").w("Facebook login cancelled.");
          }

          @Override
          public void onSuccess(Object result) {
            // The callback is registered without a type argument, so the result is cast to
            // LoginResult here.
            handleLoginSuccess((LoginResult) result);
          }
        });
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    Timber.tag("psngr.other").e("googleAccountSelected onConnectionFailed %s", connectionResult);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The order matters here. requestWindowFeature must come before setContentView, and
    // ButterKnife.bind must follow it because it looks views up in that layout. Both launchers are
    // registered before the activity starts, as AndroidX requires. The email and location
    // fragments are created before a screen is chosen, because both the restore path and
    // showInitialFragment place them.
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    PSApplicationClass
        .getInstance().firebaseAuth = FirebaseAuth.getInstance();
    // Only logs a signed-in user. onStart adds this listener and onStop removes it.
    mAuthListener =
            firebaseAuth -> {
              FirebaseUser user = firebaseAuth.getCurrentUser();
              if (user != null) {
                // User is signed in
                Timber.tag("psngr.user")
                    .i("Firebase onAuthStateChanged:signed_in user id: %s", user.getUid());
              }
            };

    signInLauncher =
            registerForActivityResult(
                    new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    this::onBatteryOptimizationResult);
    setupFacebookLogin();

    buildDeviceInfo();

    setContentView(R.layout.activity_timeline);
    ButterKnife.bind(this);

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    PassengerUtils.installSecurityProvider(this);
    PassengerUtils.storeScreenMetrics(this);

    buttons.setVisibility(View.GONE);
    line.setVisibility(View.GONE);

    emailFragment = new PSEmailFragment();
    emailFragment.setSignInActivity(this);

    locationAccessFragment = new LocationAccessFragment();

    // goto 1 means the email form was visible when state was saved, and 2 means the MFA screen
    // was. Any other value, including the 0 that getInt returns for a missing key, starts fresh.
    if (savedInstanceState != null &&
        (savedInstanceState.getInt("goto") == 1 || savedInstanceState.getInt("goto") ==
            2))
    {
      try {
        email = savedInstanceState.getString("email");
        password = savedInstanceState.getString("pass");
        accessToken = savedInstanceState.getString("token");

        if (savedInstanceState.getInt("goto") == 1) {
          FragmentTransaction ft =
              getSupportFragmentManager().beginTransaction();
          ft.setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out);
          ft.replace(R.id.fragment_container, emailFragment);
          ft.commit();

          emailFragment.fillCredentials(email, password);
        } else {
          // The code is restored into mfaCode before showMfaFragment builds a new fragment.
          mfaCode = savedInstanceState.getString("code");
          showMfaFragment();
        }
      }
      catch (Exception e) {
        Timber.tag("psngr.other").d(e, "ERROR trying to get bundle MFA");
      }
    } else {
      showInitialFragment();
    }
  }

  /**
   * The version code is stored as a string; for example, 123 becomes "123".
   */
  private void buildDeviceInfo() {
    deviceInfo = new Bundle();
    deviceInfo.putString("manufacturer", Build.MANUFACTURER);
    deviceInfo.putString("model", Build.MODEL);
    deviceInfo.putString("build",
        String.valueOf(PSApplicationClass
            .getInstance().preferencesManager.getVersionCode(this)));
  }

  /**
   * loginType later decides whether autopilot is switched on, and handleAuthResult passes 2.
   * Without location permission, the location access screen replaces the container and no vehicles
   * are fetched. commitAllowingStateLoss lets that switch happen even after the state has been
   * saved.
   */
  public void proceedAfterSignin(RelativeLayout loaderContainer, int loginType) {
    //show loader and fetch vehicles
    try {
      PSApplicationClass.getInstance().initSmooch();

      if (PSLocationService.hasLocationPermissions()) {
        if (loaderContainer != null) {
          loaderContainer.setVisibility(View.VISIBLE);
        }

        UserVehicle
            .fetchVehicleClasses(PSSignInFlowActivity.this,
                sErrorHuman ->
                        onVehicleClassesFetched(loginType, sErrorHuman));
      } else {
        FragmentTransaction ft =
            getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out);
        ft.replace(R.id.fragment_container, locationAccessFragment);
        ft.commitAllowingStateLoss();
      }
    }
    catch (Exception e) {
      Timber.tag("psngr.other").d(e, "ERROR afterSignin");
    }
  }

  /**
   * Autopilot is switched on for loginType 0 with any user, and for loginType 2 only when a
   * current user exists whose email is null. Any other loginType never switches it on.
   * goToTimeline runs in every case.
   */
  private void onVehicleClassesFetched(int loginType, String sErrorHuman) {
    PSUser
        currentUser = PSUser.current(RealmManager.getThreadRealm(), PSSignInFlowActivity.this);

    boolean shouldPromptEmail = (loginType == 2 && currentUser != null && currentUser.getEmail() == null);

    if (loginType == 0 || shouldPromptEmail) {
      PassengerUtils.setAutoPilotSetting(PSSignInFlowActivity.this, true, null);
    }

    goToTimeline();
  }

  /**
   * "mfa_required" switches to the code screen. Any other outcome, including a null string,
   * continues with loginType 2.
   */
  public void handleAuthResult(String sErrorHuman, RelativeLayout loaderContainer) {
    if (sErrorHuman != null && sErrorHuman.contentEquals("mfa_required")) {
      showMfaFragment();
    } else {
      proceedAfterSignin(loaderContainer, 2);
    }
  }

  /**
   * A new fragment is created each time and kept in mfaFragment, so onSaveInstanceState can check
   * its visibility and read the entered code.
   */
  public void showMfaFragment() {
    mfaFragment = new PSMFAFragment();
    FragmentTransaction ft = getSupportFragmentManager()
        .beginTransaction();

    ft.setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out);
    ft.replace(R.id.fragment_container, mfaFragment);
    ft.commit();
  }

  @Override
  public void onBackPressed() {
    // What Back does depends on the fragment in the container. From the email form reached through
    // an invitation, or while a link is pending, the activity is recreated. From the MFA screen it
    // is always recreated. From the tutorial it goes to the timeline with the device info.
    // Anything else finishes the activity.
    if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof
        PSEmailFragment)
    {
      if (invitationFormShown || PSApplicationClass
          .getInstance().pendingDeepLink !=
              null)
      {
        // Clearing the link stops onResume from showing the invite form again after the recreate.
        PSApplicationClass
            .getInstance().pendingDeepLink =
                null;
        // Because this is set first, onSaveInstanceState writes no goto key, and onCreate then
        // falls through to showInitialFragment.
        recreateRequested = true;
        recreate();
      } else {
        super.onBackPressed();
      }
    } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof
        PSMFAFragment)
    {
      recreateRequested = true;
      recreate();
    } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof
        PSTutorialFragment)
    {
      Intent intent = new Intent(PSSignInFlowActivity.this, PSTimelineFragmentsActivity.class);
      intent.putExtra("signin_event_params", getDeviceInfo());
      startActivity(intent);
      finish();
    } else {
      super.onBackPressed();
      finish();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    recreate();
    PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // An empty grantResults array, as on a cancelled request, counts as denied.
    boolean isGranted = false;
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      isGranted = true;
    }

    // Update fragments after users take action
    int[] locationRequestCodes = {2, 3, 4};
    int[] bluetoothRequestCodes = {5};
    
    // Codes 2 to 4 go to location access only when granted. Code 5 reaches the Bluetooth screen
    // whether or not it was granted.
    if (ArrayUtils.contains(locationRequestCodes, requestCode)) {
      if (isGranted) locationAccessFragment.updateLocationState(requestCode);

    } else if (ArrayUtils.contains(bluetoothRequestCodes, requestCode)) {
      bluetoothPermissionFragment.markBluetoothEnabled(requestCode);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    handleInvitationCodeOnResume();
  }

  @Override
  protected void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    // The email form saves goto 1 with the texts of both fields. The MFA screen saves goto 2 with
    // the entered code and the email, password and token fields. A requested recreate saves
    // nothing and resets the flag, so the next save works normally.
    if (!recreateRequested) {
      if (emailFragment != null && emailFragment.isVisible()) {
        savedInstanceState.putInt("goto", 1);

        if (emailFragment.emailField != null && emailFragment.emailField.getText() != null) {
          savedInstanceState.putString("email", emailFragment.emailField.getText().toString());
        }

        if (emailFragment.passwordEditField != null && emailFragment.passwordEditField.getText() != null) {

          savedInstanceState
              .putString("pass", emailFragment.passwordEditField.getText().toString());
        }
      } else if (mfaFragment != null && mfaFragment.isVisible()) {
        savedInstanceState.putInt("goto", 2);

        if (mfaFragment.getEnterCodeField() != null && mfaFragment.getEnterCodeField()
            .getText() != null)
        {
          savedInstanceState.putString("code", mfaFragment.getEnterCodeField().getText()
              .toString());
        }

        if (email != null) {
          savedInstanceState.putString("email", email);
        }
        if (password != null) {
          savedInstanceState.putString("pass", password);
        }
        if (accessToken != null) {
          savedInstanceState.putString("token", accessToken);
        }
      }
    } else {
      recreateRequested = false;
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    PSApplicationClass
        .getInstance().firebaseAuth
        .addAuthStateListener(mAuthListener);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Paired with onStart, so the listener is attached only between start and stop.
    if (mAuthListener != null) {
      PSApplicationClass
          .getInstance().firebaseAuth
          .removeAuthStateListener(mAuthListener);
    }
  }

  public void launchFacebookLogin() {
    // Asks Facebook for the email permission through the launcher that onCreate registers.
    facebookLoginLauncher.launch(Collections.singletonList("email"));
  }

  public FirebaseAnalytics getFirebaseAnalytics() {
    return FirebaseAnalytics.getInstance(this);
  }

  public ActivityResultLauncher getSignInLauncher() {
    return signInLauncher;
  }

  public Bundle getDeviceInfo() {
    // Builds the bundle on demand if it does not exist yet, so this never returns null.
    if (deviceInfo == null) buildDeviceInfo();

    return deviceInfo;
  }

  /**
   * With no current user, only the thread Realm is closed. Otherwise it shows the tutorial when
   * the preference asks for it and the user can log mileage, and opens the timeline in any other
   * case. It then starts a vehicle-class fetch with no callback and closes the current thread's
   * Realm.
   */
  public void goToTimeline() {
    PSUser currentUser = PSUser.current(RealmManager.getThreadRealm(), this);
    if (currentUser != null) {
      try {
        if (PSApplicationClass
            .getInstance().preferencesManager
            .getShowTutorial(this) && currentUser.canLogMileage()
            // Both answers on the tutorial screen come back here; they go on to the timeline.
            && !(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PSTutorialFragment))
        {
          showTutorialFragment();
        } else {
          showTimeline();
        }
      }
      catch (Exception e) {
        Timber.tag("psngr.other").d(e, "ERROR goToTimeline");
      }
      UserVehicle.fetchVehicleClasses(PSSignInFlowActivity.this, null);
    }

    RealmManager.closeForCurrentThread();
  }

  private void showTimeline() {
    Intent intent = new Intent(PSSignInFlowActivity.this, PSTimelineFragmentsActivity.class);
    startActivity(intent);
    // finish removes the sign-in flow, so Back from the timeline does not return here.
    finish();
  }

  public void showBatterySaverFragment() {

    // Goes straight to goToTimeline when the app is already exempt from battery optimisations. The
    // tag lets onBatteryOptimizationResult find the fragment later.
    if (PassengerUtils.isIgnoringBatteryOptimizations2(this)) {
      goToTimeline();
    } else {
      BatterySaverFragment fragment = new BatterySaverFragment();
      FragmentTransaction ft = getSupportFragmentManager()
              .beginTransaction();
      ft.setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out);
      ft.replace(R.id.fragment_container, fragment, BatterySaverFragment.TAG);
      ft.commit();
    }
  }

  public void showBluetoothPermissionFragment() {

    // If Bluetooth permission is already held, this chains to the battery step. Otherwise the
    // fragment is stored so that onRequestPermissionsResult can report code 5 to it.
    if (PassengerUtils.hasBluetoothPermissions(this)) {
      showBatterySaverFragment();
    } else {
      bluetoothPermissionFragment = new BluetoothPermissionFragment();
      FragmentTransaction ft = getSupportFragmentManager()
              .beginTransaction();
      ft.setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out);
      ft.replace(R.id.fragment_container, bluetoothPermissionFragment, BluetoothPermissionFragment.TAG);
      ft.commit();
    }
  }

  /**
   * Decides by the current exemption state rather than the returned result code. The fragment is
   * marked only if it is still visible.
   */
  private void onBatteryOptimizationResult(ActivityResult result) {
    BatterySaverFragment fragment = (BatterySaverFragment)
            getSupportFragmentManager()
                    .findFragmentByTag(BatterySaverFragment.TAG);

    if (PassengerUtils.isIgnoringBatteryOptimizations2(this)) {
      if (fragment != null && fragment.isVisible()) {
        fragment.markBatteryEnabled();
      }
    } else {
      Timber.tag("psngr.other").w("User did not whitelist the app for battery optimizations.");
    }
  }

  public void showTutorialFragment() {
    // goToTimeline recognises this fragment in the container and then opens the timeline instead
    // of showing it again.
    PSTutorialFragment tutorialFragment = new PSTutorialFragment();
    FragmentTransaction ft = getSupportFragmentManager()
            .beginTransaction();
    ft.setCustomAnimations(R.anim.fragment_slide_in, R.anim.fragment_slide_out);
    ft.replace(R.id.fragment_container, tutorialFragment);
    ft.commit();
  }
}
