/*
 * Screen for inviting one person to a team by first name, last name, email and role, with optional
 * approval limits and permission switches. onCreate binds the views and calls setUpScreen, which
 * reads the team id from the intent, builds the role bottom sheet, picks a starting role from the
 * current user, and wires listeners. setRole loads the role's HTML text and shows or hides the
 * permission rows through setPermissionVisibility; invite() later reads those same visibilities to
 * decide which role fields to send. A contact picker can prefill the name and email fields, and
 * the invite button stays disabled until isFormValid passes.
 */
package nl.syvemex.passenger.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.realm.RealmList;

import java.lang.reflect.Field;
import java.util.ArrayList;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.teams.TeamInvite;
import nl.syvemex.passenger.model.teams.TeamMember;
import nl.syvemex.passenger.model.teams.UserRole;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.WheelSelector;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

import org.json.JSONObject;

import timber.log.Timber;

public class PSInviteTeamMemberActivity extends PermissionActivity {

    @BindView(R.id.title)
    TextView title;
    /**
     * Shows the HTML description of the current role, loaded by setRole from the app's asset
     * webview folder.
     */
    @BindView(R.id.role_subtext)
    WebView webView;
    @BindView(R.id.role_text)
    TextView roleTitle;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.done)
    TextView done;
    @BindView(R.id.firstname_edittext)
    EditText firstNameET;
    @BindView(R.id.lastname_edittext)
    EditText lastNameET;
    @BindView(R.id.email_edittext)
    EditText emailET;
    @BindView(R.id.min_value)
    EditText minValue;
    @BindView(R.id.max_value)
    EditText maxValue;
    /**
     * Declared in the activity layout, but initRolePicker moves it into the role bottom sheet.
     */
    @BindView(R.id.role_picker_container)
    RelativeLayout rolePickerContainer;
    @BindView(R.id.invite)
    RelativeLayout invite;
    @BindView(R.id.role_container)
    RelativeLayout roleContainer;
    @BindView(R.id.switcher_rates)
    Switch switcherRates;
    @BindView(R.id.switcher_teams)
    Switch switcherTeams;
    @BindView(R.id.switcher_vehicles)
    Switch switcherVehicles;
    @BindView(R.id.switcher_approve_own)
    Switch switcherApproveOwn;
    @BindView(R.id.wheelViewContainerUnit)
    LinearLayout wheelViewContainerUnit;
    @BindView(R.id.role_info_container)
    ConstraintLayout roleInfoContainer;
    @BindView(R.id.role_info)
    ImageView roleInfoIcon;
    @BindView(R.id.min_max_container)
    LinearLayout minMaxContainer;
    /**
     * These separator lines get their visibility directly from setPermissionVisibility, so
     * invite() uses them as flags for which permission values to send.
     */
    @BindView(R.id.mixMaxContainerLine)
    View mixMaxContainerLine;
    @BindView(R.id.permissionRatesLine)
    View permissionRatesLine;
    @BindView(R.id.permissionTeamsLine)
    View permissionTeamsLine;
    @BindView(R.id.permissionVehiclesLine)
    View permissionVehiclesLine;
    @BindView(R.id.permissionapproveOwnLine)
    View permissionapproveOwnLine;
    @BindView(R.id.permission_rates)
    LinearLayout permissionRates;
    @BindView(R.id.permission_teams)
    LinearLayout permissionTeams;
    @BindView(R.id.permission_vehicles)
    LinearLayout permissionVehicles;
    @BindView(R.id.permission_approve_own)
    LinearLayout permissionApproveOwn;
    @BindView(R.id.loader_container)
    AnimatedImageView loader;
    /**
     * Rebuilt on every selectRole call, because the wheel container is cleared first.
     */
    WheelSelector rolePicker;

    /**
     * Current role code passed to the invite request. Only setRole changes it after construction,
     * and selectRole reads it to preselect the wheel.
     */
    Integer roleType;
    /**
     * When true, finish() skips the slide-up/slide-down exit animation.
     */
    boolean slideRight = false;
    /**
     * Set for managers who are not admins. selectRole then returns at once, so the role stays
     * fixed at employee.
     */
    boolean managerRestricted = false;
    /**
     * Stays null when the intent has no extras. Bundle.getInt yields 0 when the key "teamID" is
     * missing.
     */
    Integer teamId;

    /**
     * Manager is the default only until setUpScreen calls setRole with the user-based role.
     */
    public PSInviteTeamMemberActivity() {
        roleType = AppState.ROLE_MANAGER;
    }


    /**
     * Called once from onCreate after ButterKnife binding, because every step here uses the bound
     * views. It must run before any click on the min/max fields or the role row, since it creates
     * roleSheet.
     */
    public void setUpScreen() {
        // Intent data assignment
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            teamId = intentExtras.getInt("teamID");

            if (intentExtras.containsKey("slideRight")) {
                slideRight = intentExtras.getBoolean("slideRight");
            }
        }

        // The form starts empty, so the button stays disabled until the text watcher sees a valid
        // form.
        setInviteEnabled(false);

        // Builds roleSheet before setRole and the click handlers that depend on it.
        initRolePicker();
        initHelpers();

        // Get current user
        PSUser user = RealmManager.getThreadRealm().where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(PSInviteTeamMemberActivity.this)).findFirst();

        // Enterprise users start on employee, others on manager. The next check can still override
        // this for managers.
        setRole(user.isEnterprise() ? AppState.ROLE_EMPLOYEE : AppState.ROLE_MANAGER);
        if (user.isManager() && !user.isAdmin()) {
            setRole(AppState.ROLE_EMPLOYEE);
            managerRestricted = true;
        }

        // Starts all four switches with their "on" tint. Each click then retints a switch to match
        // its new checked state.
        PassengerUtils.tintSwitch(PSInviteTeamMemberActivity.this, true, switcherRates);
        PassengerUtils.tintSwitch(PSInviteTeamMemberActivity.this, true, switcherTeams);
        PassengerUtils.tintSwitch(PSInviteTeamMemberActivity.this, true, switcherVehicles);
        PassengerUtils.tintSwitch(PSInviteTeamMemberActivity.this, true, switcherApproveOwn);

        View.OnClickListener switchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Switch theSwitch = (Switch) view;
                boolean checked = theSwitch.isChecked();
                PassengerUtils.tintSwitch(PSInviteTeamMemberActivity.this, checked, theSwitch);
            }
        };

        switcherRates.setOnClickListener(switchClickListener);
        switcherTeams.setOnClickListener(switchClickListener);
        switcherVehicles.setOnClickListener(switchClickListener);
        switcherApproveOwn.setOnClickListener(switchClickListener);

        TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Checks the whole form again on every keystroke in any of the three fields. Example:
            // deleting the last letter of the surname disables the button at once.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setInviteEnabled(isFormValid());
            }
        };

        firstNameET.addTextChangedListener(textWatcher);
        lastNameET.addTextChangedListener(textWatcher);
        emailET.addTextChangedListener(textWatcher);


        // Tints the info icon with the theme's primary text color so it stays visible in both
        // light and dark themes.
        roleInfoIcon.setColorFilter(ThemeUtils.resolveThemeColor(this, android.R.attr.textColorPrimary));
        roleInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PSInviteTeamMemberActivity.this, PSHelpActivity.class);
                // Help entry 31 is passed as the "id" extra to the help screen.
                intent.putExtra("id", 31);
                startActivity(intent);
            }
        });

        // Darkening applies only when the system is in night mode, and only where the WebView
        // supports each feature.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            // Check if dark mode is available
            if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                // Enable force dark mode
                WebSettingsCompat.setForceDark(webView.getSettings(), 2);
            }

            if (WebViewFeature.isFeatureSupported("FORCE_DARK_STRATEGY")) {
                // Set the Force Dark strategy only if it is available
                WebSettingsCompat.setForceDarkStrategy(webView.getSettings(), 1);
            }
        }


        TextView.OnEditorActionListener editorActionListener = new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action hides the keyboard and drops focus. Returning true consumes
                // every editor action on the min and max fields.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                }

                return true;
            }
        };
        maxValue.setOnEditorActionListener(editorActionListener);
        minValue.setOnEditorActionListener(editorActionListener);

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the activity, so setUpScreen runs again and the role and permission rows are
        // reset from the user.
        recreate();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }

    /**
     * Returns defaultValue when the field is empty or its text is not an integer. Example: ""
     * gives the default, "12" gives 12, and "1.5" fails parsing, is logged, and gives the default.
     */
    private Integer parseMinOrMax(Integer defaultValue, EditText input){
        Integer minMax = defaultValue;
        try {
            if (!input.getText().toString().isEmpty()){
                minMax = Integer.parseInt(input.getText().toString());
            }

        }catch (Exception ex){
            Timber.tag("psngr.user").d(ex, "ERROR InviteTeamMemberActivity.getMinOrMax");
        }

        return minMax;
    }

    @OnClick(R.id.invite)
    public void invite() {
        // Runs only when the form is valid, even though the button is already disabled otherwise.
        // Any exception while building or sending is only logged, and the screen stays open.
        if (isFormValid()) {
            try {
                TeamMember member = new TeamMember();

                UserRole role = new UserRole();

                // Limits are sent only when the min/max row is showing. An empty min becomes 0 and
                // an empty max becomes -1.
                if (minMaxContainer.getVisibility() == View.VISIBLE) {
                    Integer minValue = parseMinOrMax(0, this.minValue);
                    Integer maxValue = parseMinOrMax(-1, this.maxValue);
                    role.setMin_approval(minValue);
                    role.setMax_approval(maxValue);
                }

                // Each permission is set only when its row is visible, so hidden permissions stay
                // at whatever UserRole holds by default.
                if (permissionRatesLine.getVisibility() == View.VISIBLE) {
                    role.setManage_rates(switcherRates.isChecked());
                }
                if (permissionTeamsLine.getVisibility() == View.VISIBLE) {
                    role.setManage_roles(switcherTeams.isChecked());
                }
                if (permissionVehiclesLine.getVisibility() == View.VISIBLE) {
                    role.setManage_vehicles(switcherVehicles.isChecked());
                }

                if (permissionapproveOwnLine.getVisibility() == View.VISIBLE) {
                    role.setApprove_own_report(switcherApproveOwn.isChecked());
                }

                // A fresh TeamMember may have no role list yet, so one is created before the
                // single role is added.
                if (member.getUser_roles() == null) member.setUser_roles(new RealmList<UserRole>());

                member.getUser_roles().add(role);

                TeamInvite invite = new TeamInvite();
                invite.setFirst_name(firstNameET.getText().toString().trim());
                invite.setLast_name(lastNameET.getText().toString().trim());
                // Trims the email and lower-cases it, the same way isFormValid normalises it for
                // checking.
                invite.setEmail(emailET.getText().toString().trim().toLowerCase());
                if (member.getInvites() == null)
                    member.setInvites(new RealmList<TeamInvite>());
                member.getInvites().add(invite);

                // Shows the loader and hands it to the request. The callback closes the screen on
                // any response, whether or not it carried an error.
                loader.setVisibility(View.VISIBLE);
                member.inviteTeamMember(PSInviteTeamMemberActivity.this, roleType, teamId, loader, new ResponseCallback() {
                    @Override
                    public void onResponse(JSONObject result, VolleyError error, String customValue) {

                        finish();
                    }
                });
            } catch (Exception ex) {
                Timber.tag("psngr.user").d(ex, "ERROR InviteTeamMemberActivity.invite");
            }
        }
    }

    /**
     * The integer codes 1, 2 and 3 select the admin, employee and manager setups. Any other value
     * leaves the text, title, roleType and rows unchanged.
     */
    private void setRole(Integer role) {

        switch (role) {
            case 1:
                webView.loadUrl("file:///android_asset/webview/"+ getString(R.string.user_role_admin_html));
                roleTitle.setText(PassengerUtils.capitalize(getString(R.string.user_role_admin)));
                roleType = AppState.ROLE_ADMIN;

                //Show
                //approve own
                setPermissionVisibility(8, 8, 8, 8, 0);
                break;
            case 2:
                webView.loadUrl("file:///android_asset/webview/"+ getString(R.string.user_role_employee_html));
                roleTitle.setText(PassengerUtils.capitalize(getString(R.string.user_role_employee)));
                roleType = AppState.ROLE_EMPLOYEE;

                //Hide
                //minmax
                //manage rates
                //manage users
                //manage vehicles
                //approve own
                setPermissionVisibility(8, 8, 8, 8, 8);
                break;
            case 3:
                webView.loadUrl("file:///android_asset/webview/"+ getString(R.string.user_role_manager_html));
                roleTitle.setText(PassengerUtils.capitalize(getString(R.string.user_role_manager)));
                roleType = AppState.ROLE_MANAGER;

                //Show
                //minMax
                //manageRates
                //manage users
                //manage vehicles
                //approve own
                setPermissionVisibility(0, 0, 0, 0, 0);
                break;
        }
    }


    /**
     * Each argument is a View visibility constant, where 0 is View.VISIBLE and anything else
     * collapses the row. The matching separator line receives the raw value, so it is hidden at
     * once while its row animates.
     */
    private void setPermissionVisibility(int minMax, int manageRates, int manageTeams, int manageVehicles, int approveOwn) {

        if (minMax == 0) {
            PassengerUtils.expandWithCallback(minMaxContainer, 3, null);
        }
        else{
            PassengerUtils.collapseWithCallback(minMaxContainer, 3, null);
        }
        mixMaxContainerLine.setVisibility(minMax);

        if (manageRates == 0) {
            PassengerUtils.expandWithCallback(permissionRates, 3, null);
        }
        else{
            PassengerUtils.collapseWithCallback(permissionRates, 3, null);
        }
        permissionRatesLine.setVisibility(manageRates);

        if (manageTeams == 0) {
            PassengerUtils.expandWithCallback(permissionTeams, 3, null);
        }
        else{
            PassengerUtils.collapseWithCallback(permissionTeams, 3, null);
        }
        permissionTeamsLine.setVisibility(manageTeams);

        if (manageVehicles == 0) {
            PassengerUtils.expandWithCallback(permissionVehicles, 3, null);
        }
        else{
            PassengerUtils.collapseWithCallback(permissionVehicles, 3, null);
        }
        permissionVehiclesLine.setVisibility(manageVehicles);

        if (approveOwn == 0) {
            PassengerUtils.expandWithCallback(permissionApproveOwn, 3, null);
        }
        else{
            PassengerUtils.collapseWithCallback(permissionApproveOwn, 3, null);
        }
        permissionapproveOwnLine.setVisibility(approveOwn);


    }


    /**
     * Called from setUpScreen, but its body is empty.
     */
    private void initHelpers() {



    }

    private boolean isFormValid() {
        Boolean formValid = false;

        String first = firstNameET.getText().toString();
        String last = lastNameET.getText().toString();
        String email = emailET.getText().toString().trim().toLowerCase();

        if (!first.isEmpty() &&
                !last.isEmpty() &&
                !email.isEmpty() &&
                PassengerUtils.isValidEmail(email)) {

            formValid = true;
        }
        return formValid;
    }

    private void setInviteEnabled(Boolean enabled) {
        invite.setEnabled(enabled);
    }

    private void initRolePicker() {
        // Created once per setUpScreen. selectRole, inputMinMax and the sheet buttons all use this
        // same dialog.
        roleSheet = new BottomSheetDialog(this, R.style.SheetDialog);

        // A view can have only one parent, so the picker is removed from the activity layout
        // before it becomes the sheet's content.
        if (rolePickerContainer.getParent() != null)
            ((ViewGroup) rolePickerContainer.getParent()).removeView(rolePickerContainer);

        roleSheet.setContentView(rolePickerContainer);

        roleSheet.dismiss();

        try {
            // Disable sheet dragging
            Field behaviorField = roleSheet.getClass().getDeclaredField("behavior");
            behaviorField.setAccessible(true);
            final BottomSheetBehavior<FrameLayout> behavior = (BottomSheetBehavior<FrameLayout>) behaviorField.get(roleSheet);

            BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // Any drag is answered by forcing the sheet back to expanded, so it cannot be
                    // swiped down. It closes only through dismiss.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            };

            behavior.addBottomSheetCallback(mBottomSheetCallback);


        } catch (NoSuchFieldException e) {
            Timber.tag("psngr.user").d(e, "ERROR initActionSheets");
        } catch (IllegalAccessException e) {
            Timber.tag("psngr.user").d(e, "ERROR initActionSheets");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_invite_team_member);

        ButterKnife.bind(this);

        // The layout is locked to portrait and the keyboard starts hidden before setUpScreen runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setUpScreen();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide animation must be set after super.finish(). With slideRight the system's
        // default transition is kept.
        if (!slideRight) {
            overridePendingTransition(R.anim.slide_up_out, R.anim.slide_down_in);
        }
    }

    /**
     * Tapping either limit field closes the role sheet if it is open, so the keyboard input is not
     * covered.
     */
    @OnClick({R.id.min_value, R.id.max_value})
    public void inputMinMax() {
        //Dismiss if the role sheet is shown
        if (roleSheet.isShowing()) {
            roleSheet.dismiss();
        }
    }

    @OnClick(R.id.back_button)
    public void backPressed() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish again after super has already handled back, so the custom exit animation is
        // applied here too.
        backPressed();
    }

    @OnClick(R.id.role_container)
    public void selectRole() {

        //Managers who are not admins cannot change the role
        if (managerRestricted) return;

        // This lookup's result is not used; the Done handler fetches the user again through
        // PSUser.current.
        PSUser user = RealmManager.getThreadRealm().where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(PSInviteTeamMemberActivity.this)).findFirst();

        final ArrayList<String> roleNames = new ArrayList<>();

        // Wheel order is employee (0), manager (1), admin (2). Both the preselection switch and
        // the Done handler rely on this order.
        roleNames.add(PassengerUtils.toTitleCase(getString(R.string.user_role_employee)));
        roleNames.add(PassengerUtils.toTitleCase(getString(R.string.user_role_manager)));
        roleNames.add(PassengerUtils.toTitleCase(getString(R.string.user_role_admin)));

        wheelViewContainerUnit.removeAllViews();
        //1 wheel for simple selector
        rolePicker = new WheelSelector(this, wheelViewContainerUnit, 1, roleNames, new StringSelectionListener() {

            @Override
            public void onStringSelected(String response) {
                Log.i("selectCountry", "Response is: " + response);
            }
        });

        roleSheet.show();

        final View.OnClickListener canButtonListener = new View.OnClickListener() {
            public void onClick(View v) {
                roleSheet.dismiss();
            }
        };

        // Moves the wheel to the current role. Example: roleType 1 (admin) selects index 2, the
        // admin entry.
        int type = roleType;
        switch (type) {
            case 1:
                rolePicker.getFirstWheel().setSelection(2);
                break;
            case 2:
                rolePicker.getFirstWheel().setSelection(0);
                break;
            case 3:
                rolePicker.getFirstWheel().setSelection(1);
                break;
        }

        // Compares the wheel's selected text with the stored names to find the choice. Anything
        // that matches neither of the first two names falls through to admin.
        View.OnClickListener doneButtonListener = new View.OnClickListener() {
            public void onClick(View v) {
                roleSheet.dismiss();

                try {
                    //First check if user is enterprise. If not show upgrade popup;
                    PSUser user = PSUser.current(RealmManager.getThreadRealm(), PSInviteTeamMemberActivity.this);
                    // Non-enterprise users get the upgrade alert, and a role is still applied: the
                    // first wheel entry sets the manager setup, and any other entry sets admin.
                    if (user.isEnterprise()) {
                        if (rolePicker.getFirstValue().contentEquals(roleNames.get(0))) {
                            setRole(AppState.ROLE_EMPLOYEE);
                        } else if (rolePicker.getFirstValue().contentEquals(roleNames.get(1))) {
                            setRole(AppState.ROLE_MANAGER);
                        } else {
                            setRole(AppState.ROLE_ADMIN);
                        }

                    }else{

                        AlertDialogs.showAlertDialog(PSInviteTeamMemberActivity.this, R.drawable.upgrade_popup_heart, getString(R.string.add_employees_upgrade_popup_title), getString(R.string.add_employees_upgrade_popup_subtitle), getString(R.string.enterprise_promo_moreinfo), getString(R.string.Cancel), false, new StringSelectionListener() {
                            /**
                             * Receiving a response from the dialog
                             * @param response Which button was pressed
                             */
                            @Override
                            public void onStringSelected(String response) {
                                // The dialog reports which button was pressed as a string, and one
                                // containing "yes" opens the enterprise promo screen for a result.
                                if (response.contains("yes")) {

                                    Intent enterpriseIntent = new Intent(PSInviteTeamMemberActivity.this, PSEnterprisePromoActivity.class);
                                    startActivityForResult(enterpriseIntent, AppState.REQUEST_ENTERPRISE_PROMO);
                                }
                            }
                        });


                        if (rolePicker.getFirstValue().contentEquals(roleNames.get(0))) {
                            setRole(AppState.ROLE_MANAGER);
                        }else{
                            setRole(AppState.ROLE_ADMIN);
                        }


                    }

                } catch (Exception ex) {
                    Timber.tag("psngr.user").d(ex, "ERROR InviteTeamMemberActivity.setRole");
                }

            }
        };

        // Listeners are replaced on each selectRole, so each one holds the newest roleNames and
        // picker.
        done.setOnClickListener(doneButtonListener);
        cancel.setOnClickListener(canButtonListener);


    }

    /**
     * Stays null until initRolePicker runs in setUpScreen.
     */
    private BottomSheetDialog roleSheet = null;


    @OnClick(R.id.action_add)
    public void contactButton() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the code onRequestPermissionsResult checks to open the picker once
            // access is granted. If access is denied, nothing happens.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        } else {
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactPickerIntent, AppState.REQUEST_PICK_CONTACT);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Repeats the picker launch from contactButton once the user grants contact access.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactPickerIntent, AppState.REQUEST_PICK_CONTACT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AppState.REQUEST_PICK_CONTACT && resultCode == RESULT_OK) {

            // Reads the picked contact's display name and id from the contact URI that the picker
            // returned.
            Uri contactData = data.getData();
            ContentResolver contentResolver = getContentResolver();
            Cursor cur = getContentResolver().query(contactData, null, null, null, null);
            if (cur.moveToFirst()) {
                //Contact Name
                String name = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                // Splits on single spaces and uses at most the first two words. Example: "A B C"
                // fills first name "A" and last name "B". A one-word name leaves the last name
                // unchanged.
                String[] exploded = name.split(" ");
                firstNameET.setText(exploded[0]);
                if (exploded.length > 1)
                    lastNameET.setText(exploded[1]);


                //Contact Email
                String email = "";
                String id = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup._ID));
                // Queries every email row belonging to this contact id.
                Cursor emailCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null);
                // Each row overwrites the last, so the final email row wins. With no rows, the
                // email field is set to an empty string.
                while (emailCursor.moveToNext()) {
                    email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                }
                emailCursor.close();
                emailET.setText(email);

            }
            cur.close();
        }
    }

}
