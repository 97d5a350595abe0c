/*
 * Lets the user edit a trip's notes and hashtags, a list of saved tags, or the fields shown in a
 * report, using a text box kept in step with a container of checkable tag labels. initViews reads
 * the launch extras and picks one of three modes: "displayFields", "tagsSet", or trip editing
 * keyed by the "id" extra. In each mode, edits to the text run refreshTagLabels, which parses the
 * tokens into tagStates and checkedTags and rebuilds the labels. A label click runs onTagToggled,
 * which rewrites currentText and puts it back in the box with the watcher detached. apply() then
 * patches one trip, patches its whole group, or returns the text as the activity result, and every
 * branch ends in finish().
 */
package nl.syvemex.passenger.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.NoScrollLinearLayoutManager;
import nl.syvemex.passenger.adapters.StringListAdapter;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.ui.CheckableTagView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.ui.MyAutoLabelUI;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.JsonUtil;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PSTagsActivity extends PermissionActivity {
    /**
     * Launch extra keys read in initViews: TAG_STRING_KEY seeds initialText, and
     * TAG_ORIGINAL_STRING_KEY is the baseline apply() compares against when a result is requested;
     * results themselves go out under PSNewJourneyActivity.TAG_STRING_KEY.
     */
    public static String TAG_STRING_KEY = "INTENT_TAG_STRING";
    public static String TAG_ORIGINAL_STRING_KEY = "INTENT_TAG_ORIGINAL_STRING";
    public static String SHOULD_SET_RESULT_KEY = "SHOULD_SET_RESULT_KEY";
    /**
     * Slugs of the tag array last passed to setTags; cleared at the start of every call.
     */
    ArrayList tagSlugs = new ArrayList<String>();
    /**
     * Insertion-ordered map from tag name, or report field key, to whether it is currently
     * selected; its order is the order of the labels, and setTags may replace the whole map with
     * the trip's default tags.
     */
    LinkedHashMap tagStates = new LinkedHashMap();
    /**
     * Tag names from the latest autocomplete response; onTagToggled clears it once any tag is
     * checked.
     */
    ArrayList autoCompleteTags = new ArrayList();
    /**
     * Label key to checked state; refreshTagLabels rebuilds it, and onTagToggled reads it to
     * decide whether a click checks or unchecks.
     */
    HashMap checkedTags = new HashMap();
    /**
     * Holds at most the single "id" extra; apply() sets it to null before a group-wide request, so
     * the tag calls get only tripGroupIds.
     */
    ArrayList tripIds = new ArrayList();
    ArrayList tripGroupIds = new ArrayList();
    JSONObject tagsResponse;
    boolean isFixedTagsMode = false;
    String currentText = "";
    /**
     * Text captured by setTags when setMainTextField is true; apply() compares the trimmed current
     * text with it to decide whether a patch is needed.
     */
    String originalText = "";
    /**
     * Last unknown hashtag typed at the end of the text that is waiting for autocomplete
     * suggestions; its partial label is removed when a suggestion is checked.
     */
    String pendingAutoCompleteTag = null;
    boolean isReportFieldsMode = false;
    /**
     * Report field db key to display label, paired by index when display-fields mode starts.
     */
    HashMap reportFieldLabels = new HashMap();
    /**
     * Rebuilds the labels after every edit; callers detach it around programmatic setText so their
     * own label changes are not rebuilt a second time.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Realm realm = null;

            // The thread Realm is closed in finally, so a throwing refresh does not leave it open.
            try {
                currentText = s.toString();
                realm = RealmManager.getThreadRealm();

                refreshTagLabels(realm);
            } catch (Exception e) {
                timber.log.Timber.tag("psngr.realm").d(e, "Error afterTextChanged");
            } finally {
                RealmManager.closeForCurrentThread();
            }
        }

    };
    @BindView(R.id.tags_editText)
    EditText tagsEditText;
    @BindView(R.id.tags_container)
    MyAutoLabelUI tagsContainer;
    @BindView(R.id.loader)
    RelativeLayout loader;
    @BindView(R.id.loader_text)
    TextView loaderText;
    @BindView(R.id.switch_all)
    Switch switchAll;
    @BindView(R.id.switch_all_text)
    TextView switchAllText;
    @BindView(R.id.title)
    LetterSpacingTextView title;
    @BindView(R.id.tags_suggested_notes_container)
    LinearLayout suggestedNotesContainer;
    @BindView(R.id.tags_suggested_notes_recyclerview)
    RecyclerView suggestedNotesRecyclerView;
    StringListAdapter suggestedNotesAdapter;
    /**
     * When true, finishWithResult returns the saved text with RESULT_OK, and apply() compares
     * against originalInitialText instead of originalText.
     */
    private boolean shouldSetResult = false;
    private String savedText = "";
    /**
     * Seed text that setTags prefers over the trip's notes and tags.
     */
    private String initialText = "";
    private String originalInitialText = "";
    /**
     * Refreshed by each refreshTagLabels pass and passed to the label setup calls as a per-tag
     * flag; setTags uses a local variable of the same name instead.
     */
    private ArrayList mileageRateTags = new ArrayList();

    private void refreshTagsFromRealm() {
        Realm realm = RealmManager.getThreadRealm();
        refreshTagLabels(realm);
        RealmManager.closeForCurrentThread();
    }

    /**
     * A null from select() ends the click with nothing changed. Setting the text already fires the
     * watcher; a second refresh is posted 200 ms later on this thread's looper.
     */
    private void onSuggestedNoteClicked(View v, int position) {
        String selectedNote = suggestedNotesAdapter.select(position);

        if (selectedNote == null) {
            return;
        }

        tagsEditText.setText(selectedNote);

        Handler handler = new Handler();
        handler.postDelayed(() -> refreshTagsFromRealm(), 200);
    }

    /**
     * Puts the cursor at the end of the text whenever the box gains focus.
     */
    private void onTagsFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            tagsEditText.setSelection(tagsEditText.getText().toString().length());
        }
    }

    /**
     * Failures while tinting the switch are only logged, so the checked-change listener cannot
     * crash the screen.
     */
    private void onSwitchAllChecked(CompoundButton buttonView, boolean isChecked) {
        try {
            PassengerUtils.tintSwitch(this, isChecked, switchAll);
        } catch (Exception e) {
            timber.log.Timber.tag("psngr.user").d(e, "ERROR PSTagsActivity.setSwitcherChecker");
        }
    }

    /**
     * Same work as refreshTagsFromRealm; setTags posts it 500 ms later when it is not filling the
     * text box itself.
     */
    private void refreshTagsFromRealmDeferred() {
        Realm realm = RealmManager.getThreadRealm();
        refreshTagLabels(realm);
        RealmManager.closeForCurrentThread();
    }

    private void onSuggestedTagClicked(View v) {
        onTagToggled((CheckableTagView) v);
    }

    /**
     * Marks tracking as active, then acts on the first trip id only: a group-wide update when the
     * switch is on, a single-trip patch otherwise, or a plain result when no trip is found.
     */
    @OnClick(R.id.apply)
    public void apply() {
        AppState.isTracking = true;
        Realm realm = RealmManager.getThreadRealm();

        PSTrip trip = null;

        if (tripIds != null && !tripIds.isEmpty()) {
            trip = PSTrip.getTripByID(realm, (String) tripIds.get(0));
        }

        if (trip != null) {
            // With no group, the loader text is left unchanged, but the group request is still
            // sent.
            if (switchAll.isChecked()) {
                if (trip.getGroup() != null) {
                    loaderText.setText(getString(R.string.tagsview_updating_tripgroup_plural, trip.getGroup().getTrip_count()));
                }

                tripIds = null;
                ResponseCallback callback = (response, error, requestTag) -> {
                    Realm responseRealm = RealmManager.getThreadRealm();
                    try {
                        onTripTagsPatchResponse(responseRealm, response, error, requestTag);
                    } finally {
                        RealmManager.closeForCurrentThread();
                    }
                };

                loader.setVisibility(View.VISIBLE);

                // Empty text removes all of the trip's current tags; any other text is sent as the
                // new tags.
                if (currentText == null || currentText.isEmpty()) {
                    Tag.removeTags(this, trip.getTags(), tripIds, tripGroupIds, null, callback);
                } else {
                    Tag.addTag(this, currentText, tripIds, tripGroupIds, null, callback);
                }
            } else {
                loaderText.setText(getString(R.string.tagsview_updating_trip));

                // Example: with originalInitialText "#work" and currentText "#work ", the trim
                // makes them equal, so no request is sent and the screen finishes at once.
                try {
                    // Only patch when the text differs from the original
                    boolean shouldPatch;
                    if (shouldSetResult) {
                        shouldPatch = !currentText.trim().contentEquals(originalInitialText);
                    } else {
                        shouldPatch = !currentText.trim().contentEquals(originalText);
                    }
                    if (shouldPatch) {
                        loader.setVisibility(View.VISIBLE);
                        trip.patchWithParams(this, currentText,
                                (response, error, requestTag) -> onTagsPatchResponse(response, error, requestTag));
                    } else {
                        finishWithResult();
                    }
                } catch (Exception e) {
                    timber.log.Timber.tag("psngr.trips").d(e, "ERROR updating trip tags");
                    loader.setVisibility(View.GONE);
                }
            }
        } else {
            // Reached in the displayFields and tagsSet modes, where tripIds stays empty; the text
            // is returned with RESULT_OK whatever shouldSetResult says.
            Intent data = new Intent();
            data.putExtra(PSNewJourneyActivity.TAG_STRING_KEY, currentText);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
        RealmManager.closeForCurrentThread();
    }

    private void reloadSuggestedNotes(JSONArray trips) {
        // A missing or empty array hides the suggestions section.
        if (trips == null || trips.length() == 0) {
            suggestedNotesContainer.setVisibility(View.GONE);
            return;
        }

        try {
            ArrayList<String> suggestedNotes = new ArrayList<>();

            for (int i = 0; i < trips.length(); i++) {
                suggestedNotes.add(trips.getString(i));
            }

            // The old selection is cleared before the list is replaced. If reading an element
            // throws, the items are left as they were, but the section is still shown.
            suggestedNotesAdapter.select(AdapterView.INVALID_POSITION);
            suggestedNotesAdapter.setItems(suggestedNotes);
        } catch (JSONException e) {
            timber.log.Timber.tag("psngr.trips").d(e, "ERROR PSTagsActivity.reloadSuggestedNotes");
        }

        suggestedNotesContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Every response handler ends here, so the screen closes whether the request succeeded or
     * failed.
     */
    private void finishWithResult() {
        savedText = currentText;
        if (shouldSetResult) {
            Intent data = new Intent();
            data.putExtra(PSNewJourneyActivity.TAG_STRING_KEY, savedText);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            finish();
        }
    }

    private void setSwitchAllListener() {
        switchAll.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchAllChecked(buttonView, isChecked));
    }

    /**
     * Reads the locally stored tags and passes them to setTags with setMainTextField true, which
     * fills the text box and the labels right away.
     */
    private void loadTagsFromDb() {
        RealmResults tagsArray = Tag.getTags(RealmManager.getThreadRealm());
        try {
            setTags((Tag[]) tagsArray.toArray(new Tag[tagsArray.size()]), true);
        } catch (IOException | JSONException e) {
            timber.log.Timber.tag("psngr.trips").d(e, "ERROR setTags");
        }
    }

    /**
     * Called only in trip mode, so suggestedNotesAdapter stays null in the other modes;
     * onTagToggled checks for that.
     */
    private void setupSuggestedNotes() {
        suggestedNotesRecyclerView.setLayoutManager(new NoScrollLinearLayoutManager(this));
        suggestedNotesRecyclerView.setItemAnimator(new DefaultItemAnimator());

        suggestedNotesAdapter = new StringListAdapter(this);
        suggestedNotesRecyclerView.setAdapter(suggestedNotesAdapter);

        suggestedNotesAdapter.setOnItemClickListener((v, pos) -> onSuggestedNoteClicked(v, pos));
    }

    /**
     * Runs inside the Realm transaction opened by onTripTagsPatchResponse: it stores the returned
     * trips and, when the response has one, the user.
     */
    private void updateTripTags(JSONObject response, Realm realm) {
        try {
            realm.createOrUpdateAllFromJson(PSTrip.class, response.getJSONArray("trips"));

            if (response.has("user")) {
                realm.createOrUpdateObjectFromJson(PSUser.class, response.getJSONObject("user"));
            }
        } catch (Exception e) {
            timber.log.Timber.tag("psngr.trips").d(e, "ERROR updating trip tags");
            loader.setVisibility(View.GONE);
            finishWithResult();
        }
    }

    /**
     * Response handler for the group-wide request: marks the data as changed, stores the returned
     * trips, hides the keyboard and finishes; errors and failed requests are logged and also
     * finish.
     */
    private void onTripTagsPatchResponse(Realm realm, JSONObject response, VolleyError error, String requestTag) {
        loader.setVisibility(View.GONE);

        if (response != null) {
            try {
                PSApplicationClass.getInstance().preferencesManager.setDataChanged(this, true);
                realm.executeTransaction(realm1 -> updateTripTags(response, realm1));

                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tagsEditText.getWindowToken(), 0);
                finishWithResult();
            } catch (Exception e) {
                timber.log.Timber.tag("psngr.trips").d(e, "ERROR updating trip tags");
                loader.setVisibility(View.GONE);
                finishWithResult();
            }
        } else {
            timber.log.Timber.tag("psngr.trips").d(error, requestTag);
            finishWithResult();
        }
    }

    /**
     * Response handler for the single-trip patch: same steps as the group handler, but nothing is
     * written to Realm here.
     */
    private void onTagsPatchResponse(JSONObject response, VolleyError error, String requestTag) {
        loader.setVisibility(View.GONE);

        if (response != null) {
            try {
                PSApplicationClass.getInstance().preferencesManager.setDataChanged(this, true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tagsEditText.getWindowToken(), 0);
                finishWithResult();
            } catch (Exception e) {
                loader.setVisibility(View.GONE);
                timber.log.Timber.tag("psngr.trips").d(e, "ERROR updating tags 3");
                finishWithResult();
            }
        } else {
            timber.log.Timber.tag("psngr.trips").d(error, requestTag);
            finishWithResult();
        }
    }

    /**
     * Replaces autoCompleteTags with the returned names and adds each one as an unchecked label. A
     * null response throws inside the try and is only logged.
     */
    private void onTagAutoCompleteResponse(JSONObject response, VolleyError error, String requestTag) {
        try {
            JSONArray jsonTags = response.getJSONArray("tags");
            String[] tagTexts = JsonUtil.fromJson(jsonTags.toString(), String[].class);
            autoCompleteTags.clear();
            autoCompleteTags.addAll(Arrays.asList(tagTexts));

            if (!autoCompleteTags.isEmpty()) {
                ArrayList<String> liveTags = new ArrayList<>(autoCompleteTags);

                for (String tag : liveTags) {
                    checkedTags.put(tag, false);
                    tagsContainer.prepareUncheckedLabel(tag, this, mileageRateTags.contains(tag));
                    tagsContainer.addLabel(tag);
                }
            }
        } catch (Exception e) {
            timber.log.Timber.tag("psngr.realm").d(e, "ERROR tagsAutoComplete response");
        }
    }

    private void onTagLabelClicked(View v) {
        onTagToggled((CheckableTagView) v);
    }

    /**
     * Callback for tagsSet mode: applies the fetched tags, then puts the "tagsSet" extra back into
     * the box, which fires the watcher. A null response changes nothing.
     */
    private void restoreTagsState(Bundle extras, JSONObject response, VolleyError error, String requestTag) {
        if (response != null) {
            if (response.has("tags")) {
                try {
                    tagsResponse = response;
                    Tag[] tagArray = JsonUtil.fromJson(response.getJSONArray("tags")
                            .toString(), Tag[].class);
                    setTags(tagArray, true);
                } catch (Exception e) {
                    timber.log.Timber.tag("psngr.user").d(e, "ERROR saving tags");
                }
            }
            savedText = extras.getString("tagsSet");
            tagsEditText.setText(savedText);
        }
    }

    private void initViews() {

        // The extras are read before any view is set up, because setTags uses initialText and
        // apply() uses originalInitialText.
        if (getIntent() != null) {
            shouldSetResult = getIntent().getBooleanExtra(SHOULD_SET_RESULT_KEY, false);
            if ((getIntent().getStringExtra(TAG_STRING_KEY) != null)) {
                initialText = getIntent().getStringExtra(TAG_STRING_KEY).trim();
            }
            if ((getIntent().getStringExtra(TAG_ORIGINAL_STRING_KEY) != null)) {
                originalInitialText = getIntent().getStringExtra(TAG_ORIGINAL_STRING_KEY).trim();
            }
        }

        title.setLetterSpacing(5f);
        title.setText(getString(R.string.tagsview_navbar_title).toUpperCase());

        RelativeLayout containter = findViewById(R.id.edit_text_container);
        Bundle extras = getIntent().getExtras();


        // The switch is tinted for its initial state before its listener is attached.
        PassengerUtils.tintSwitch(this, switchAll.isChecked(), switchAll);
        setSwitchAllListener();
        tagsEditText.addTextChangedListener(textWatcher);

        // "displayFields" takes priority over "tagsSet"; with neither key, trip mode expects an
        // "id" extra.
        if (extras != null) {
            Realm realm = RealmManager.getThreadRealm();

            if (extras.containsKey("displayFields")) {
                // Report display fields mode
                title.setText(getString(R.string.periodic_reports_displayfields).toUpperCase());

                PSUser user = realm.where(PSUser.class)
                        .equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(this))
                        .findFirst();

                boolean isTeamAdmin = false;

                // The user counts as a team admin whenever hasCurrentTeam() returns a non-null
                // value; admins also get approval_status as a field.
                if (user != null && user.hasCurrentTeam() != null) {
                    isTeamAdmin = true;
                }

                isReportFieldsMode = true;
                isFixedTagsMode = true;

                findViewById(R.id.switch_container).setVisibility(View.GONE);
                containter.setVisibility(View.GONE);
                findViewById(R.id.line1).setVisibility(View.VISIBLE);

                findViewById(R.id.title_container_tags).setVisibility(View.GONE);

                // Stored fields are comma-separated and turned into space-separated tokens, so the
                // shared split logic applies; for example "id,notes" becomes "id notes".
                savedText = extras.getString("displayFields").replaceAll(",", " ");
                initialText = savedText;
                tagsEditText.setText(savedText);

                String disp = getString(R.string.report_fields);
                String dbKeys = "addressfrom,addressto,approval_status,cityfrom,cityto,distance,duration,emissions,end_odometer,endtime,rate,expenses,id,notes,revisions,startdate,start_odometer,starttime,tags,travelmode,vehicle";

                // Create a map for disp label and db key
                String[] dbKeysSplit = dbKeys.split(",");
                // The i-th of the 21 keys is paired with the i-th label of report_fields, so that
                // resource must list at least as many comma-separated labels in the same order, or
                // this loop throws.
                String[] dispSplit = disp.split(",");

                for (int i = 0; i < dbKeysSplit.length; i++) {
                    reportFieldLabels.put(dbKeysSplit[i], dispSplit[i]);
                }

                // The LinkedHashSet drops repeated keys and keeps their order; "duration" has a
                // label but appears in neither list, so it never gets a label view.
                List defaultDisplay = new ArrayList<>(new LinkedHashSet<>(Arrays.asList("id,startdate,starttime,cityfrom,addressfrom,endtime,cityto,addressto,travelmode,vehicle,tags,notes,start_odometer,end_odometer,distance,emissions,revisions,rate,expenses".split(","))));
                List adminDisplay = new ArrayList<>(new LinkedHashSet<>(Arrays.asList("id,startdate,starttime,cityfrom,addressfrom,endtime,cityto,addressto,travelmode,vehicle,tags,notes,start_odometer,end_odometer,distance,emissions,revisions,approval_status,rate,expenses".split(","))));

                List displayKeys = defaultDisplay;

                if (isTeamAdmin) {
                    displayKeys = adminDisplay;
                }

                // tagStates is replaced by the field keys, all unselected; refreshTagLabels then
                // selects those present in currentText.
                tagStates.clear();

                for (Object dbKey : displayKeys) {
                    tagStates.put(dbKey, false);
                }

                currentText = savedText;
                refreshTagLabels(realm);

                tagsContainer.setOnRemoveLabelListener(new TagsActivityListener(this));
                tagsContainer.setOnLabelClickListener(v -> onTagLabelClicked(v));
            } else if (extras.containsKey("tagsSet")) {
                // Saved-tags mode: local tags are shown first, and fetchTags later refreshes them
                // and puts the "tagsSet" text back.
                isFixedTagsMode = true;
                findViewById(R.id.switch_container).setVisibility(View.GONE);
                containter.setVisibility(View.GONE);
                findViewById(R.id.line1).setVisibility(View.VISIBLE);

                loadTagsFromDb();

                savedText = extras.getString("tagsSet");
                initialText = savedText;
                tagsEditText.setText(savedText);

                Tag.fetchTags(this, null, false, (response, error, requestTag) -> {
                    restoreTagsState(extras, response, error, requestTag);
                });
            } else {

                // Trip mode: a trip that is not in Realm closes the screen right away.
                tripIds.add(extras.getString("id"));
                PSTrip trip = PSTrip.getTripByID(realm, (String) tripIds.get(0));
                if (trip == null) {
                    timber.log.Timber.tag("psngr.user").e("PSTagsActivity.init - Trip is null!");
                    finish();
                } else {
                    if (trip.getGroup() != null) {
                        tripGroupIds.add(trip.getGroup().getId());
                        int countGroup = trip.getGroup().getTrip_count();

                        // Example: a group of 5 trips shows the plural label with 4 other trips; a
                        // group of 2 uses the singular label; 0 or 1 hides the switch.
                        if (countGroup == 1 || countGroup == 0) {
                            findViewById(R.id.switch_container).setVisibility(View.GONE);
                        } else if (countGroup == 2) {
                            switchAllText.setText(getString(R.string.tagsview_toolbar_label_singular));
                        } else {
                            switchAllText.setText(getString(R.string.tagsview_toolbar_label_plural, countGroup - 1));
                        }
                    }

                    loadTagsFromDb();
                    setupSuggestedNotes();

                    // The network fetch repeats the setTags pass with server tags and also loads
                    // the suggested notes.
                    Tag.fetchTags(this, trip.getId(), true, (response, error, requestTag) -> onTripTagsFetched(response, error, requestTag));

                    tagsEditText.setFocusable(true);
                    tagsEditText.requestFocus();

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(tagsEditText, InputMethodManager.SHOW_FORCED);
                }
            }
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Applies the "tags" array, then the trip's suggested notes; if "suggested" is missing, the
     * exception is logged after the tags were already applied.
     */
    private void onTripTagsFetched(JSONObject response, VolleyError error, String requestTag) {
        if (response != null) {
            try {
                if (response.has("tags")) {
                    tagsResponse = response;
                    Tag[] tagArray = JsonUtil.fromJson(response.getJSONArray("tags").toString(), Tag[].class);
                    setTags(tagArray, true);
                }
                if (response.has("trip")) {
                    reloadSuggestedNotes(response.getJSONObject("trip").getJSONObject("suggested").getJSONArray("notes"));
                }
            } catch (Exception e) {
                timber.log.Timber.tag("psngr.user").d(e, "ERROR handling fetchTags response");
            }
        }
    }

    /**
     * Direction comes from checkedTags: only an explicit false checks the label, and a missing
     * entry goes to the uncheck branch. In report mode the key is the view's tag (the db key), not
     * its display text.
     */
    public void onTagToggled(CheckableTagView v) {
        Boolean checkedTag = (Boolean) checkedTags.get(v.getText());
        String tag = v.getText();
        if (isReportFieldsMode) {
            checkedTag = (Boolean) checkedTags.get(v.getTag().toString());
            tag = v.getTag().toString();
        } else {
            if (suggestedNotesAdapter != null) {
                suggestedNotesAdapter.select(AdapterView.INVALID_POSITION);
            }
        }

        if (Boolean.FALSE.equals(checkedTag)) {
            // A checked suggestion replaces the partial typed tag, so that tag's label is removed
            // first.
            if (pendingAutoCompleteTag != null) {
                ArrayList<CheckableTagView> liveTags = new ArrayList<>(tagsContainer.getLabels());

                for (CheckableTagView tagLabel : liveTags) {
                    if (tagLabel.getText().replace("#", "").contentEquals(pendingAutoCompleteTag)) {
                        tagsContainer.removeLabel(tagLabel.getText().replace("#", ""));
                    }
                }
            }

            checkedTags.put(tag, true);
            tagStates.put(tag.replace("#", ""), true);

            v.setChecked(this);

            // Example: text "trip #wo" with pending "wo", checking "work" removes "#wo" and then
            // appends, giving "trip  #work ".
            if (autoCompleteTags.contains(v.getText()) && pendingAutoCompleteTag != null) {
                currentText = currentText.replace("#" + pendingAutoCompleteTag, "");
            }

            // Report mode appends the bare field key; tag mode appends a hashtag padded with
            // spaces.
            if (isReportFieldsMode) {
                List currentTags = new ArrayList<>(Arrays.asList(currentText.split(" ")));
                currentTags.add(tag);

                currentText = TextUtils.join(" ", currentTags);

            } else {
                currentText += " #" + v.getText() + " ";
            }

            // The partial label was removed above, so the labels are rebuilt only in that case.
            if (pendingAutoCompleteTag != null) {
                Realm realm = RealmManager.getThreadRealm();
                refreshTagLabels(realm);
                RealmManager.closeForCurrentThread();
            }
            pendingAutoCompleteTag = null;

            autoCompleteTags.clear();
        } else {
            v.setUnchecked(this);
            checkedTags.put(tag, false);
            tagStates.put(tag.replace("#", ""), false);

            // Only the first matching token is removed, either the key itself or its "#" form; for
            // example "#a #b" with b unchecked becomes "#a".
            List currentTags = new ArrayList<>(Arrays.asList(currentText.split(" ")));

            if (currentTags.contains(tag)) {
                currentTags.remove(tag);
            } else {
                currentTags.remove("#" + tag);
            }

            currentText = TextUtils.join(" ", currentTags);
        }

        // The watcher is detached so this setText does not rebuild the labels that were just
        // changed.
        tagsEditText.removeTextChangedListener(textWatcher);
        tagsEditText.setText(currentText);
        tagsEditText.setSelection(currentText.length());
        tagsEditText.addTextChangedListener(textWatcher);
        tagsEditText.setOnFocusChangeListener((focusView, hasFocus) -> onTagsFocusChanged(focusView, hasFocus));
    }

    /**
     * Builds tagStates from the given tags, chooses the starting text, and optionally fills the
     * box. Every exception is caught and logged, so the declared throws never reach callers.
     */
    public void setTags(Tag[] tagArray, boolean setMainTextField) throws IOException, JSONException {
        Realm realm = null;
        try {
            realm = RealmManager.getThreadRealm();
            PSTrip trip = null;
            if (tripIds != null && !tripIds.isEmpty()) {
                trip = PSTrip.getTripByID(realm, (String) tripIds.get(0));
            }

            tagSlugs.clear();

            if (tagArray.length > 0) {
                List slugs = new ArrayList();
                for (Tag tag : tagArray) {
                    slugs.add(tag.getSlug());
                }

                tagSlugs.addAll(slugs);
            }

            if (!tagSlugs.isEmpty()) {
                ArrayList<String> mileageRateTags = MileageRates.mileageRateTagsForAllVehicles(realm);
                ArrayList<Tag> tagsForSlugArray = new ArrayList<>(Tag.getTagsWithSlug(realm, tagSlugs));

                // Tags with a mileage-rate slug are inserted first, so new keys for them come
                // before the other tags in label order.
                if (!mileageRateTags.isEmpty()) {
                    for (Tag t : tagsForSlugArray) {
                        if (mileageRateTags.contains(t.getSlug())) {
                            tagStates.put(t.getName(), false);
                        }
                    }

                    for (Tag t : tagsForSlugArray) {
                        if (!mileageRateTags.contains(t.getSlug())) {
                            tagStates.put(t.getName(), false);
                        }
                    }
                } else {
                    for (Tag t : tagsForSlugArray) {
                        tagStates.put(t.getName(), false);
                    }
                }
            } else {
                // With no tags, tagStates is replaced by the defaults for the trip, or for no
                // trip.
                if (trip != null) {
                    tagStates = Tag.defaultTagsForTrip(this, trip);
                } else {
                    tagStates = Tag.defaultTagsForTrip(this, null);
                }
            }

            // The default business tag is always present as a key after this step.
            if (!tagStates.containsKey(ExpenseTagUtils.defaultBusinessTag(this))) {
                tagStates.put(ExpenseTagUtils.defaultBusinessTag(this), false);
            }

            if (trip != null) {
                for (String expenseTag : trip.getCustomMileageRateTags()) {
                    tagStates.put(expenseTag, false);
                }
            }

            StringBuilder tagBuilder = new StringBuilder();

            // Seed priority is initialText, then the trip's notes, then " #name" for each trip
            // tag; for example tags work and home give " #work #home".
            if (!TextUtils.isEmpty(initialText)) {
                tagBuilder = new StringBuilder(initialText);
            } else {
                if (trip != null) {
                    if (trip.getNotes() != null) {
                        tagBuilder = new StringBuilder(trip.getNotes());
                    } else {
                        ArrayList<Tag> tagList = new ArrayList<>(trip.getTags());

                        for (Tag tag : tagList) {
                            tagBuilder.append(" #").append(tag.getName());
                        }
                    }
                }
            }

            currentText = tagBuilder.toString();
            if (setMainTextField) {
                originalText = tagBuilder.toString();
            }

            tagsEditText.removeTextChangedListener(textWatcher);

            // When the box is not filled here, the labels are refreshed 500 ms later instead.
            if (setMainTextField) {
                tagsEditText.setText(currentText);
                refreshTagLabels(realm);
            } else {
                Handler h = new Handler();
                h.postDelayed(() -> refreshTagsFromRealmDeferred(), 500);
            }

            tagsEditText.setSelection(currentText.length());
            tagsEditText.addTextChangedListener(textWatcher);
            tagsEditText.setHorizontallyScrolling(false);
            tagsEditText.setHorizontalScrollBarEnabled(false);
            tagsEditText.setSingleLine(false);
            tagsEditText.setMaxLines(3);

            // A touch moves focus from the text box to the container; returning false lets the
            // label click handling still run.
            tagsContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    tagsEditText.clearFocus();
                    tagsContainer.requestFocus();
                    v.performClick();

                    return false;
                }
            });
            tagsContainer.setOnRemoveLabelListener(new TagsActivityListener(this));
            tagsContainer.setOnLabelClickListener(v -> onSuggestedTagClicked(v));

        } catch (Exception e) {
            timber.log.Timber.tag("psngr.realm").d(e, "ERROR setTags");
        } finally {
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Adds a label for each unselected entry, in tagStates order, after the checked labels.
     */
    public void addUnselectedTagLabels() {
        Set<Map.Entry<String, Boolean>> entries = tagStates.entrySet();

        for (Map.Entry<String, Boolean> entry : entries) {
            if (!entry.getValue()) {
                checkedTags.put(entry.getKey(), entry.getValue());
                tagsContainer.prepareUncheckedLabel(entry.getKey(), this, mileageRateTags.contains(entry.getKey()));
                tagsContainer.addLabel(String.valueOf(entry.getKey()));
            }
        }
    }

    @OnClick(R.id.back)
    public void backPressed() {
        finish();
    }

    /**
     * Every exit, including the back button and all result paths, uses the slide animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_up_out, R.anim.slide_down_in);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        this.recreate();
        PassengerUtils.applyConfiguration(this.getBaseContext(), newConfig);
    }

    /**
     * Views are bound before initViews, because it uses them at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        ButterKnife.bind(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();
    }

    /**
     * Rebuilds the label container from currentText: hashtag tokens in tag mode, bare field keys
     * in report mode.
     */
    public void refreshTagLabels(@NonNull Realm realm) {
        String[] currentTagList = currentText.split(" ");
        List<String> uniqueCurrentTagList = new ArrayList<>(
                new LinkedHashSet<>(Arrays.asList(currentTagList)));

        if (!isReportFieldsMode) {
            // The whole token must be "#" followed by word characters or hyphens, so "#work"
            // matches but "#work," does not.
            Pattern pattern = Pattern.compile("(#[\\w\\d\\-]+\\b)");
            tagsContainer.clearLabels();
            ArrayList<String> stillLiveTags = new ArrayList<>();

            for (String tagText : uniqueCurrentTagList) {

                if (pattern.matcher(tagText).matches()) {
                    String truncatedTagText = tagText.substring(1);

                    // Known tags are selected. Unknown tags longer than one character that have no
                    // label yet are kept as typed tags, so "#a" is ignored.
                    if (tagStates.containsKey(truncatedTagText)) {
                        tagStates.put(truncatedTagText, true);
                    } else if (truncatedTagText.length() > 1 && (checkedTags == null || !checkedTags.containsKey(truncatedTagText))) {
                        stillLiveTags.add(truncatedTagText);
                    }
                }
            }

            checkedTags.clear();

            Iterator tagStateIterator = tagStates
                    .entrySet()
                    .iterator();

            ArrayList<String> visibleTags = new ArrayList<>();
            boolean isExpenseTagLive = false;

            // An entry stays selected only if its "#" token is still in the text; every other
            // entry is reset to false.
            while (tagStateIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) tagStateIterator.next();

                if (!(boolean) entry.getValue()) {
                    entry.setValue(false);
                } else if (uniqueCurrentTagList.contains("#" + entry.getKey())) {
                    visibleTags.add((String) entry.getKey());
                } else {
                    entry.setValue(false);
                }
            }

            Iterator<String> visibleIterator = visibleTags.iterator();

            while (visibleIterator.hasNext()) {
                String tagText = visibleIterator.next();

                if (tagText.equals(ExpenseTagUtils.defaultBusinessTag(this))) {
                    isExpenseTagLive = true;
                    break;
                }
            }

            mileageRateTags = MileageRates.mileageRateTagsForAllVehicles(realm);

            // Label order: selected known tags, then typed tags, then unselected tags.
            for (String tagText : visibleTags) {
                checkedTags.put(tagText, true);
                tagsContainer.prepareCheckedLabel(tagText, this, mileageRateTags.contains(tagText));
                tagsContainer.addLabel(tagText);
            }

            for (String tagText : stillLiveTags) {
                checkedTags.put(tagText, true);
                tagsContainer.prepareCheckedLabel(tagText, this, mileageRateTags.contains(tagText));
                tagsContainer.addLabel(tagText);
            }

            // The last typed tag becomes pending, but autocomplete runs only if it is the last
            // token. For example, in "#foo #ba", "ba" is pending and a request is made; unselected
            // labels then come from the response instead.
            if (!stillLiveTags.isEmpty()) {
                pendingAutoCompleteTag = stillLiveTags.get(stillLiveTags.size() - 1);

                if (!pendingAutoCompleteTag.isEmpty() && !tagStates.containsKey(pendingAutoCompleteTag) && uniqueCurrentTagList.indexOf("#" + pendingAutoCompleteTag) == uniqueCurrentTagList.size() - 1) {
                    Tag.tagAutoComplete(this, pendingAutoCompleteTag, (response, error, requestTag) -> onTagAutoCompleteResponse(response, error, requestTag));
                } else {
                    pendingAutoCompleteTag = null;
                    addUnselectedTagLabels();
                }
            } else {
                addUnselectedTagLabels();
            }

            // When the business tag is not a key in tagStates, its label is added on its own,
            // checked if it appears in the text.
            if (!tagStates.containsKey(ExpenseTagUtils.defaultBusinessTag(this))) {
                checkedTags.put(ExpenseTagUtils.defaultBusinessTag(this), isExpenseTagLive);

                if (isExpenseTagLive) {
                    tagsContainer.prepareCheckedLabel(ExpenseTagUtils.defaultBusinessTag(this), this, false);
                } else {
                    tagsContainer.prepareUncheckedLabel(ExpenseTagUtils.defaultBusinessTag(this), this, false);
                }

                tagsContainer.addLabel(ExpenseTagUtils.defaultBusinessTag(this));
            }
        } else {
            // Empty text leaves the existing labels untouched. Otherwise keys found in the text
            // are selected, but entries are not reset to false here.
            if (!currentText.trim().isEmpty()) {
                tagsContainer.clearLabels();
                checkedTags.clear();

                ArrayList<String> stillLiveTags = new ArrayList<>();

                for (String tagText : uniqueCurrentTagList) {
                    if (tagStates.containsKey(tagText)) {
                        tagStates.put(tagText, true);
                    } else {
                        stillLiveTags.add(tagText);
                    }
                }

                for (Map.Entry<String, Boolean> entry : (Set<Map.Entry<String, Boolean>>) tagStates.entrySet()) {
                    checkedTags.put(entry.getKey(), entry.getValue());

                    if (!entry.getValue()) {
                        tagsContainer.useUncheckedStyle();
                    } else {
                        tagsContainer.useCheckedStyle();
                    }

                    String labelKey = String.valueOf(entry.getKey());
                    // Each label shows the display label for its key and carries the key as its
                    // view tag, which onTagToggled reads back; a key with no label gives null
                    // text.
                    tagsContainer.addLabelWithTag((String) reportFieldLabels.get(labelKey), labelKey);

                }
            }
        }
        tagsContainer.setVisibility(View.VISIBLE);
    }
}
