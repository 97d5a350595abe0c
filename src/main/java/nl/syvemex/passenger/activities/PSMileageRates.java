/*
 * Shows the user's stored mileage rates as a list grouped by tag, and lets the user open, edit,
 * add or pick one. onCreate reads the view mode from the launching intent and whether the current
 * user may manage rates, then calls fetchRates. fetchRates shows the loader, asks MileageRates to
 * download the rates and, on reply, hides the loader and calls refreshList. refreshList reads the
 * rates from the thread's Realm, builds a new adapter and switches between the grouped list, the
 * empty state and the feedback bar. Results from the add/edit and account screens decide whether
 * to refresh from local data or fetch again.
 */
package nl.syvemex.passenger.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmResults;
import io.smooch.ui.ConversationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.MileageAdapter;
import nl.syvemex.passenger.adapters.SetupAdapter;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

public class PSMileageRates extends PermissionActivity {

    /**
     * Vertical travel of the bill animation, in the same units as TranslateAnimation's toYDelta.
     * It starts at 200 × density. It is a field, so each empty-list refresh with a short
     * screenWidth takes another 15 × density off it. With a multiplier of 1 that is 200,
     * then 185, then 170.
     */
    Float billTravel = AppState.density * 200;

    /**
     * Replaced by a new instance on each refreshList run, so it reflects the latest read of the
     * stored rates.
     */
    MileageAdapter adapter;
    /**
     * Set to 1 when the empty-state header shows the Italian text and to 0 when it shows the
     * generic not-found text.
     */
    Integer headerState = 0;
    /**
     * BROWSE opens a tapped rate for viewing or editing; SELECT returns the tapped rate's id to
     * the caller and closes. The "scenario" extra can override it in onCreate, and it is passed on
     * to the add screen.
     */
    public ViewMode viewMode = ViewMode.BROWSE;
    public HashMap cache = new HashMap();
    /**
     * Set in onCreate from the current user. False hides the add button, stops non-details rates
     * from opening the edit screen and keeps groups collapsed by default.
     */
    Boolean canManageRates = false;
    /**
     * Travels between screens as a Serializable intent extra under "scenario".
     */
    public enum ViewMode {
        BROWSE,
        SELECT
    }
    @BindView(R.id.title_textview)
    LetterSpacingTextView title;
    @BindView(R.id.loader_container)
    AnimatedImageView loader;

    @BindView(R.id.bill)
    ImageView bill;
    @BindView(R.id.subheader)
    TextView subheader;
    @BindView(R.id.header)
    TextView header;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.no_mileages_container)
    RelativeLayout noMileagesContainer;
    @BindView(R.id.feedback_container)
    LinearLayout feedbackContainer;
    @BindView(R.id.feedback_text)
    TextView feedbackText;
    @BindView(R.id.feedback_image)
    ImageView feedbackImage;
    @BindView(R.id.reg_pic)
    ImageView changeCountryIcon;
    /**
     * Opens the add screen in the current mode under requestCode12043; only result code 30 coming
     * back refreshes the list.
     */
    @OnClick(R.id.action_add)
    public void pressedOnAdd() {
        Intent addMileageRate = new Intent(PSMileageRates.this, PSAddMileageRate.class);
        addMileageRate.putExtra("scenario",this.viewMode);
        startActivityForResult(addMileageRate, AppState.requestCode12043);
    }
    /**
     * Handles taps on the empty-state header. If the stored user's country is "it" in any letter
     * case, a fixed page opens in the web view. For any other country, or when no user or country
     * is stored (the code is then empty), the chat opens with its unread count reset to 0.
     */
    @OnClick(R.id.header)
    void smooch() {
        PSUser realmUser = RealmManager.getThreadRealm().where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(this)).findFirst();
        String countryCode = (realmUser != null && realmUser.getCountry() != null) ? realmUser.getCountry().toLowerCase() : "";
        if (countryCode.contentEquals("it")) {
            Intent showWebviewIntent = new Intent(this, PSWebViewActivity.class);
            showWebviewIntent.putExtra("type", LegalPage.SITE.getValue());
            showWebviewIntent.putExtra("url", "https://www.aci.it/i-servizi/servizi-online/costi-chilometrici.html");
            startActivity(showWebviewIntent);
        } else {
            PSApplicationClass.getInstance().initSmooch();
            PSApplicationClass.getInstance().preferencesManager.setSmoochUnread(this, 0L);
            ConversationActivity.builder().show(this);
        }
    }


    private void initPlaceholder() {
    }
    @OnClick(R.id.back_button)
    public void backPressed() {
        finish();
    }

    /**
     * Called with a tapped rate's id. In BROWSE, a rate whose visibility is 3 opens the details
     * screen; any other rate opens the edit screen only when canManageRates is true, and otherwise
     * nothing opens. Either way the id is then set as an OK result.
     */
    public void onRateSelected (Integer rateId) {

        switch (this.viewMode){
            case BROWSE:
                //go to view/edit
                MileageRates rate = MileageRates.mileageWithID(RealmManager.getThreadRealm(), rateId);
                if (rate.visibility().intValue() == 3){
                    Intent showMileageDetails = new Intent(this, PSMileageRateDetails.class);
                    showMileageDetails.putExtra("id", rateId);
                    startActivity(showMileageDetails);
                } else {
                    if (canManageRates) {
                        Intent goToEditScreen = new Intent(this, PSAddMileageRate.class);
                        goToEditScreen.putExtra("id", rateId);
                        startActivityForResult(goToEditScreen, AppState.requestCode12043);
                    }
                }
                // Closes the thread's Realm once the rate has been read; rate is not used after
                // this point.
                RealmManager.closeForCurrentThread();
            case SELECT:
                // go back with that rate
                break;
        }

        // This runs in both modes. In SELECT mode the activity then finishes, so the caller
        // receives the id straight away.
        Intent result = new Intent();
        result.putExtra("mileageRateId", rateId);
        setResult(Activity.RESULT_OK, result);
        if (this.viewMode == ViewMode.SELECT) {
            finish();
        }

    }

    /**
     * Posts its work to the main looper, so it can be called from network callbacks. The rebuild
     * runs later, not before this method returns.
     */
    public void refreshList(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Realm realm = RealmManager.getThreadRealm();
                // Only rates with a non-zero id and a non-null tag take part in grouping.
                RealmResults<MileageRates> taggedRates = realm.where(MileageRates.class).notEqualTo("id", 0).isNotNull("tag").findAll();

                ArrayList<String> tags = new ArrayList<>();
                for (MileageRates mileage: taggedRates){
                    tags.add(mileage.getTag());
                }

                // Removes duplicate tags but keeps first-seen order. For example, tags A, B, A
                // give the groups A, B.
                Set<String> uniqueTags = new LinkedHashSet<>(tags);
                ArrayList<String> distinctZones = new ArrayList<>(uniqueTags);

                // The listener reacts only to the string "reset". It marks vehicle data as changed
                // and fetches the rates again, and that fetch ends in another refreshList.
                adapter = new MileageAdapter(PSMileageRates.this, new StringSelectionListener() {
                    @Override
                    public void onStringSelected(String value) {
                        if (value.contentEquals("reset")){
                            PSApplicationClass.getInstance().preferencesManager.setDataChangedVehicles(PSMileageRates.this, true);
                            reloadRates(PSMileageRates.this);
                        }
                    }
                });
                // Groups start expanded only in BROWSE mode for a user who can manage rates. The
                // visible default is true only in BROWSE.
                adapter.setExpandedDefault(viewMode == ViewMode.BROWSE ? canManageRates.booleanValue() : false);
                adapter.setVisibleDefault(viewMode == ViewMode.BROWSE);
                adapter.clearItems();

                PSUser me = PSUser.current(realm, PSMileageRates.this);

                // With any tagged rates the groups are shown and the feedback bar picks its
                // message. With none, the empty state is shown unless the loader is still visible.
                if (taggedRates.size() > 0){
                    adapter.addItems(distinctZones);
                    noMileagesContainer.setVisibility(View.GONE);
                    // If setup is incomplete and hasCurrentTeam() returns null, the bar offers a
                    // country change and opens the account screen. If setup is complete but there
                    // is still no team, the bar opens chat. If there is a team, the bar is hidden.
                    if (!new SetupAdapter(PSMileageRates.this).allSatisfied() && (me.hasCurrentTeam() == null)){
                        feedbackText.setText(R.string.mileage_rates_change_country);
                        feedbackImage.setVisibility(View.GONE);
                        changeCountryIcon.setVisibility(View.VISIBLE);
                        feedbackContainer.setVisibility(View.VISIBLE);
                        feedbackContainer.setOnClickListener(addListener);
                    } else {
                        if (me.hasCurrentTeam() == null) {
                            feedbackText.setText(R.string.send_feedback_missing_data);
                            feedbackImage.setVisibility(View.VISIBLE);
                            changeCountryIcon.setVisibility(View.GONE);
                            feedbackContainer.setVisibility(View.VISIBLE);
                            feedbackContainer.setOnClickListener(chatListener);
                        } else {
                            feedbackContainer.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A fetch is still running here, so the empty state stays hidden and no "no
                    // rates" screen flashes up. The fetch callback's refreshList decides later.
                    if (loader.getVisibility() == View.VISIBLE){
                        feedbackContainer.setVisibility(View.GONE);
                    } else {
                        // When AppState.screenWidth is below 500, both piggy images move up by 30
                        // × density, the bill travel is shortened and the feedback bar is hidden.
                        if (AppState.screenWidth < 500) {
                            findViewById(R.id.piggy).setTranslationY(-30 * AppState.density);
                            findViewById(R.id.piggy2).setTranslationY(-30 * AppState.density);
                            billTravel -= 15 * AppState.density;
                            feedbackContainer.setVisibility(View.GONE);
                        }
                        noMileagesContainer.setVisibility(View.VISIBLE);

                        feedbackText.setText(getString(R.string.send_feedback_missing_data));
                        feedbackContainer.setOnClickListener(chatListener);
                        feedbackImage.setVisibility(View.VISIBLE);
                        changeCountryIcon.setVisibility(View.GONE);
                        // Raises the phone view above its siblings so it draws on top of them.
                        findViewById(R.id.phone).bringToFront();

                        // Italian users get the mileage_rate_aci string. Everyone else gets the
                        // not-found text with their country filled in, followed by the report_this
                        // prompt. The highlighted part is wrapped in a font tag with a fixed
                        // colour and rendered through Html.fromHtml.
                        if ((me.getCountry() != null) && me.getCountry().toLowerCase().contentEquals("it")) {
                            String aci = getString(R.string.mileage_rate_aci);
                            String coloredAci = "<font color=\'#24b646\'>" + aci + "</font>";
                            header.setText(Html.fromHtml(getString(R.string.mileage_rate_no_standard_italy) + " " + coloredAci));
                            headerState = 1;
                        } else {
                            String contactUs = getString(R.string.report_this);
                            String coloredContactUs = "<font color=\'#24b646\'>" + contactUs + "</font>";
                            header.setText(Html.fromHtml(getString(R.string.mileage_rate_no_standards_found, me.getCountry()) + " " + coloredContactUs));
                            headerState = 0;
                        }
                        // Moves the bill down by billTravel over 1500 ms and repeats without end.
                        // fillAfter keeps the end position applied.
                        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, billTravel);
                        anim.setDuration(1500);
                        anim.setFillAfter(true);
                        anim.setRepeatMode(Animation.INFINITE);
                        anim.setRepeatCount(Animation.INFINITE);
                        bill.startAnimation(anim);
                    }
                }




                // The adapter is attached last, after it has been filled. In the empty case it is
                // attached with no items.
                list.setAdapter(adapter);
            }
        });


    }

    /**
     * Used by both feedback states that offer chat. It does the same steps as the non-Italian
     * branch of smooch.
     */
    private View.OnClickListener chatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PSApplicationClass.getInstance().initSmooch();
            PSApplicationClass.getInstance().preferencesManager.setSmoochUnread(PSMileageRates.this, 0L);
            ConversationActivity.builder().show(PSMileageRates.this);
        }
    };
    /**
     * Opens the account screen under requestCode12053; a RESULT_OK back fetches the rates again.
     */
    private View.OnClickListener addListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent accountIntent = new Intent(PSMileageRates.this, PSAccountActivity.class);
            startActivityForResult(accountIntent, AppState.requestCode12053);
        }
    };

    /**
     * The callback ignores its response and error arguments. It always hides the loader and
     * rebuilds from whatever is stored locally.
     */
    private void fetchRates() {
        loader.setVisibility(View.VISIBLE);
        MileageRates.fetchUserMileageRates(this, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject response, VolleyError e, String id) {
                loader.setVisibility(View.GONE);
                refreshList();
            }
        });
    }

    /**
     * From the add/edit screen, only result code 30 refreshes from local data; other codes,
     * RESULT_OK included, change nothing. From the account screen, RESULT_OK starts a new network
     * fetch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == AppState.requestCode12043) {
            if (resultCode == 30) {
                refreshList();
            }
        } else if (requestCode == AppState.requestCode12053) {
            if (resultCode == Activity.RESULT_OK) {
                fetchRates();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Resets the localized units and reapplies the configuration before recreate. The new instance
     * then runs onCreate again and fetches the rates anew.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        MileageRates.reinitLocalizedUnits();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
        recreate();
    }

    /**
     * Static entry point used by the adapter listener in refreshList to start a new fetch on the
     * given activity.
     */
    static void reloadRates(PSMileageRates activity) {
        activity.fetchRates();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileages);

        // bind all views and setup onClicks
        ButterKnife.bind(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initPlaceholder();
        this.title.setLetterSpacing(5.0F);
        this.title.setText(getString(R.string.vehicle_mileage_rate_plural).toUpperCase());
        // A "scenario" extra replaces the default BROWSE mode; its value must be a ViewMode or the
        // cast throws.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("scenario")) {
                this.viewMode = (ViewMode)extras.getSerializable("scenario");
            }
        }
        // If no user is stored under the saved id, canManageRates stays false.
        PSUser currentUser = RealmManager.getThreadRealm().where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(this)).findFirst();
        if (currentUser != null) {
            if (currentUser.canManageMileageRates()){
                this.canManageRates = true;
            }
        }
        if (!this.canManageRates) { //no permission to change mileage rates
            findViewById(R.id.action_add).setVisibility(View.GONE);
        }

        // The first fetch starts here. onResume's refreshList runs just after it, sees the loader
        // visible and keeps the empty state hidden until the reply arrives.
        this.fetchRates();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Refreshes from local data on every return to the screen. This includes returns from the
     * details screen, which is opened with plain startActivity and so sends no result.
     */
    @Override
    protected void onResume() {
        super.onResume();

        this.refreshList();
    }


}
