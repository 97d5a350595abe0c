/*
 * Drives a RecyclerView timeline of trips from a single mixed items list. String entries are trip
 * ids, resolved through Realm when bound. DateHeaderItem, PlainStickyItem, PlainStickyHeader,
 * TripFiltersTooltipItem, DialogInfo and StickyInfoItem entries become date headers, the stats
 * header, the status-page row, the filters tooltip, local alerts and survey or promotion cards.
 * reloadTrips rebuilds the list in a fixed order and addTrips groups trips under day headers; the
 * sticky-header library reads the same list through getAdapterData. Swipes tag, delete or restore
 * trips through listener and callback classes that reach private state via the static accessors at
 * the end, and queued removals run one at a time through processRemovalQueue. Realm access opens
 * the per-thread instance through RealmManager, and results go back to the owning screen as
 * actionListener string commands such as "reset", "reload" and "refresh_stats".
 */
package nl.syvemex.passenger.adapters;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.transition.TransitionManager;
import androidx.transition.Transition;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;
import com.budiyev.android.imageloader.ImageLoader;

import com.annimon.stream.IntPair;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Optional;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.LegalPage;
import nl.syvemex.passenger.activities.PSBeaconMainActivity;
import nl.syvemex.passenger.activities.PSBeaconsListActivity;
import nl.syvemex.passenger.activities.PSHelpActivity;
import nl.syvemex.passenger.activities.PSMergeTripsActivity;
import nl.syvemex.passenger.activities.PSNewJourneyActivity;
import nl.syvemex.passenger.activities.PSReportHistoryActivity;
import nl.syvemex.passenger.activities.PSTagsActivity;
import nl.syvemex.passenger.activities.PSUserBeaconsActivity;
import nl.syvemex.passenger.activities.PSVehicleDetailsEdit;
import nl.syvemex.passenger.activities.PSWebViewActivity;
import nl.syvemex.passenger.adapters.stickyheader.DateHeaderItem;
import nl.syvemex.passenger.adapters.stickyheader.DialogInfo;
import nl.syvemex.passenger.adapters.stickyheader.PlainStickyHeader;
import nl.syvemex.passenger.adapters.stickyheader.PlainStickyItem;
import nl.syvemex.passenger.adapters.stickyheader.StickyInfoItem;
import nl.syvemex.passenger.adapters.tripfilters.TripFilters;
import nl.syvemex.passenger.adapters.tripfilters.TripFiltersTooltipItem;
import nl.syvemex.passenger.adapters.tripfilters.TripsTimelineType;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.interfaces.VarargsListener;
import nl.syvemex.passenger.model.BeaconSetting;
import nl.syvemex.passenger.model.FirebaseNotification;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.RemovalAnimationQueueModel;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.reports.History;
import nl.syvemex.passenger.model.reports.Report;
import nl.syvemex.passenger.model.teams.UserTeam;
import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.PSTripsStats;
import nl.syvemex.passenger.model.trip.PaginationTrips;
import nl.syvemex.passenger.model.trip.TravelMode;
import nl.syvemex.passenger.model.trip.TripStep;
import nl.syvemex.passenger.model.vehicle.BeaconDevice;
import nl.syvemex.passenger.model.vehicle.UserVehicle;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.services.TimelineCache;
import nl.syvemex.passenger.statuspage.IncidentFetcher;
import nl.syvemex.passenger.statuspage.StatusIncident;
import nl.syvemex.passenger.survey.Promotion;
import nl.syvemex.passenger.survey.Survey;
import nl.syvemex.passenger.survey.SurveyListener;
import nl.syvemex.passenger.survey.SurveyManager;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.CounterTextView;
import nl.syvemex.passenger.ui.MySwipeLayout;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.FcmNotificationData;
import nl.syvemex.passenger.utils.PassengerPreferencesManager;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

import org.json.JSONObject;

/**
 * Implements StickyHeaderHandler so that items which are StickyHeader instances pin to the top of
 * the list. Implements SurveyListener so survey and promotion cards can be inserted, updated or
 * removed after the list has been built.
 */
public class RVTripsAdapter extends RecyclerView.Adapter implements StickyHeaderHandler, SurveyListener {

    /**
     * When true, the swipe-hint arrow row in the stats header is hidden. setArrowHidden refuses to
     * clear it while arrowsEnabled is false, and slideToDelete sets it back to true for an own
     * flagged report.
     */
    boolean arrowHidden = true;

    /**
     * One-shot flag. The next updateHeaderCounters skips the delayed layout transition and then
     * resets the flag to false, so only one bind is affected.
     */
    private boolean skipHeaderAnimation = false;

    /**
     * Counter texts captured 3 s after the header counters start animating. updateHeaderCounters
     * writes these back into the counters before animating, so a rebind starts from the previously
     * shown text rather than from an empty field.
     */
    private String kmSnapshot = "";
    private String tripsSnapshot = "";
    private String expensesSnapshot = "";

    /**
     * Last date header appended by addTrips. A trip whose departure day label differs from this
     * header's label starts a new header. reloadTrips resets it to null so each rebuild starts a
     * fresh group.
     */
    private DateHeaderItem currentDateHeader = null;

    /**
     * Cleared when the user closes the flagged-report comment bubble, so later rebinds of the
     * stats header stop expanding it again.
     */
    boolean commentVisible = true;
    /**
     * Text of the first swipe label of the most recently bound trip row; each trip bind overwrites
     * it.
     */
    public String firstSwipeValue;
    /**
     * While false, setArrowHidden cannot make the arrow row visible again. slideToDelete clears it
     * for an own flagged report.
     */
    boolean arrowsEnabled = true;
    boolean approvalSwipeOnly = false;
    /**
     * Set from the current report in updateHeaderCounters. While true, trip rows show the trip
     * owner's full name in place of the vehicle label.
     */
    boolean aggregateReport = false;

    /**
     * Trip id to approval status as this adapter sees it. addTrips seeds an entry only the first
     * time an id appears. Rows in another person's enterprise report read their status from here
     * instead of from Realm.
     */
    HashMap tripApprovalStatus = new HashMap();
    /**
     * Copy of the first seeded statuses. resetApprovalStatus restores tripApprovalStatus from it,
     * discarding local changes.
     */
    HashMap savedApprovalStatus = new HashMap();
    private final Activity activity;
    private Typeface regularFont;
    private Typeface semiboldFont;
    /**
     * When set and the tab is Unclassified, these stats override the report's pagination stats in
     * both the header counters and the percentage bar.
     */
    PSTripsStats unclassifiedStats = null;
    /**
     * Chooses whether the percentage bar shows percent shares or absolute distances. Tapping the
     * bar toggles it through cycleSortMode.
     */
    private SortMode sortMode = SortMode.percent;

    /**
     * Single backing list for every row. The element type decides the row kind (see getItemType),
     * and String elements are trip ids. Indexes in this list are adapter positions, so every add
     * or remove must be followed by the matching notify call.
     */
    private final ArrayList items = new ArrayList<>();
    /**
     * Ids collected by addTrips, addTrip and updateMergeHeader for trips that can be merged;
     * clearMergeState drops a row's entries.
     */
    private final ArrayList mergeIds = new ArrayList<>();

    /**
     * Main-thread handler created with the adapter; exposed to the helper classes through
     * getHandlerFor.
     */
    private final Handler handler = new Handler();
    VarargsListener actionListener;

    boolean swipeLeftAllowed = true;
    boolean swipeRightAllowed = true;
    boolean tagsAllowed = true;
    boolean animateItems = true;


    /**
     * Screen-width fractions computed once when the adapter is created, from the width held in
     * AppState. For example a 1080 px wide screen gives 270.0 and 648.0.
     */
    Double quarterWidth = AppState.screenWidth * 0.25;
    Double threeFifthsWidth = AppState.screenWidth * 0.6;
    /**
     * Timeline mode makes reloadTrips add the header rows and makes swipe actions animate in
     * place. Without it, slideToDelete just forwards "delete" with the row position to the
     * listener.
     */
    boolean timeline = false;
    boolean swipeHint = false;
    boolean tutorialMode = false;
    /**
     * Tutorial step used in onBindViewHolder. 1 disables both swipe directions; 2 enables only the
     * left swipe and only on position 2; 3 enables only the right swipe, and only on the
     * Unclassified tab.
     */
    int swipeMode;
    /**
     * Selects where scheduleHintTimer runs the repeating swipe hint: 1 on the hint row, 2 on the
     * last row, any other value nowhere unless swipeHint is set.
     */
    int hintMode = 0;
    /**
     * Trip rows at positions below this value show their left colour bar at once; rows at or
     * beyond it fade the bar in over 300 ms.
     */
    int lastAnimatedPosition = 0;
    RecyclerView recyclerView;
    /**
     * Read and written only through getSelectedFilterValueFor and setSelectedFilterValue by the
     * swipe helper classes.
     */
    private String selectedFilterValue = "";
    private Interpolator entranceInterpolator = new LinearInterpolator();
    /**
     * Cleared by handleSwipeAction before tutorial tagging; the helper classes read and set it
     * through the static accessors.
     */
    private boolean pendingReset = false;
    /**
     * Cleared by restoreTrip, tagTrip and tutorial mode while a tag or restore animation runs;
     * helpers read it through isSwipeEnabledFor.
     */
    private boolean swipeEnabled = true;
    /**
     * Guards processRemovalQueue so that only one queued removal animates at a time; calls
     * arriving while it is set retry after 450 ms.
     */
    private boolean removalInProgress = false;
    /**
     * Only consulted for the tutorial stats header, where it adds 75 dp of bottom padding. Leaving
     * tutorial mode clears it.
     */
    private boolean paddingEnabled = false;
    private int swipeOffset = 0;
    /**
     * Repeating hint timer created by scheduleHintTimer; cancelled by cancelSwipeHintTimer,
     * tagging, restoring, and when the hint row rebinds.
     */
    Timer swipeHintTimer;
    /**
     * Trip id lists kept for the owning screen; stored and returned through the setters and
     * getters below.
     */
    ArrayList reportTrips = null;
    ArrayList secondaryTrips = null;
    ArrayList pendingTrips = null;
    /**
     * FIFO of removal animations. processRemovalQueue takes the head, finds the trip's current
     * index by id and removes or refreshes that row.
     */
    ArrayList removalQueue = new ArrayList<RemovalAnimationQueueModel>();
    /**
     * Non-null when the adapter shows a report's trips. This switches the header to report stats
     * and approval handling, limits reloadTrips to the stats header row, and changes the swipe
     * rules in onBindViewHolder.
     */
    Integer reportId;
    /**
     * Optional spinner shown during network calls (vehicle fetch, approval undo); every use checks
     * it for null.
     */
    View progressView;
    TripSelectListener tripSelectListener = null;
    /**
     * When true, trip rows fade in with a staggered delay. updateEntranceState sets it only when
     * the list is empty, so normally only the first fill animates.
     */
    private boolean animateEntrance;
    /**
     * Current tab filter, used for stats lookups and TimelineCache queries. It stays null with the
     * four-argument constructor until setTimelineType is called.
     */
    private TripsTimelineType timelineType;
    private int year;

    /**
     * Builds a timeline adapter bound to one tab and year. The survey listener is registered on a
     * newly created single-thread executor, so SurveyManager only learns of this adapter some time
     * after the constructor returns. Fonts are loaded from the activity, with the application
     * context as fallback.
     */
    public RVTripsAdapter(Activity act, boolean timeLine, RecyclerView rv, TripsTimelineType type, int year, VarargsListener actionListener) {

        animateEntrance = false;
        activity = act;
        this.actionListener = actionListener;
        this.timeline = timeLine;
        recyclerView = rv;
        timelineType = type;
        this.year = year;

        Executors.newSingleThreadExecutor().execute(() -> registerSurveyListener());
        // If reading the fonts through the activity throws, the same font resources are loaded
        // through the application context instead.
        try {
            regularFont = ResourcesCompat.getFont(act, R.font.source_sans_pro_regular);
            semiboldFont = ResourcesCompat.getFont(act, R.font.source_sans_pro_semibold);
        } catch (Exception e) {
            regularFont = ResourcesCompat.getFont(PSApplicationClass.getInstance().getApplicationContext(), R.font.source_sans_pro_regular);
            semiboldFont = ResourcesCompat.getFont(PSApplicationClass.getInstance().getApplicationContext(), R.font.source_sans_pro_semibold);
        }
    }

    /**
     * Variant without a tab: timelineType stays null and year 0, and unlike the other constructor
     * it does not register itself as survey listener.
     */
    public RVTripsAdapter(Activity act, boolean timeLine, RecyclerView rv, VarargsListener actionListener) {
        timelineType = null;
        year = 0;
        animateEntrance = false;

        activity = act;
        this.actionListener = actionListener;
        this.timeline = timeLine;
        recyclerView = rv;

        try {
            regularFont = ResourcesCompat.getFont(act, R.font.source_sans_pro_regular);
            semiboldFont = ResourcesCompat.getFont(act, R.font.source_sans_pro_semibold);
        } catch (Exception e) {
            regularFont = ResourcesCompat.getFont(PSApplicationClass.getInstance().getApplicationContext(), R.font.source_sans_pro_regular);
            semiboldFont = ResourcesCompat.getFont(PSApplicationClass.getInstance().getApplicationContext(), R.font.source_sans_pro_semibold);
        }

    }

    /**
     * Styles the approval badge for one trip and returns whether it is shown. Aborted trips get
     * the deleted style and return false. Valid trips with a status other than 4 show the badge,
     * where altApprovalStatus, when non-null, replaces the stored status; for example stored 3
     * with override 1 shows the flagged style. Everything else hides the badge and returns false.
     * onBindViewHolder uses the return value to pick the row's top margin.
     */
    public static boolean applyApprovalStyle(PSTrip trip, RelativeLayout layout, TextView text, ImageView imageView, Integer altApprovalStatus, Context context) {
        if (trip.isAborted()) {
            layout.setVisibility(View.VISIBLE);

            text.setText(context.getString(R.string.trip_filter_deleted));
            text.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.colorError));
            layout.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.colorApprovalStatusFlaggedTranslucent));
            imageView.setImageResource(R.drawable.ic_info_icon_negative);
            return false;
        }

        if (trip.isValid() && trip.getApproval_status() != 4) {

            layout.setVisibility(View.VISIBLE);
            int statusApproval = trip.getApproval_status();
            if (altApprovalStatus != null) statusApproval = altApprovalStatus.intValue();

            switch (statusApproval) {
                case 1:
                    text.setText(context.getString(R.string.approval_status_flagged));
                    text.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.colorApprovalStatusFlagged));
                    layout.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.colorApprovalStatusFlaggedTranslucent));
                    imageView.setImageResource(R.drawable.ic_info_icon_active);
                    break;
                case 2:
                    text.setText(context.getString(R.string.approval_status_resolved));
                    text.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.colorApprovalStatusNew));
                    layout.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.colorApprovalStatusNewTranslucent));
                    imageView.setImageResource(R.drawable.ic_info_icon_positive);
                    break;
                case 3:
                    text.setText(context.getString(R.string.approval_status_submitted));
                    // A submitted trip shows the submitted colours only to its owner; anyone else
                    // sees it in the "new" colours with the positive icon.
                    if (trip.isOwn(context)) {
                        imageView.setImageResource(R.drawable.ic_info_icon_done);
                        text.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.colorApprovalStatusSubmitted));
                        layout.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.colorApprovalStatusSubmittedTranslucent));
                    } else {
                        text.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.colorApprovalStatusNew));
                        imageView.setImageResource(R.drawable.ic_info_icon_positive);
                        layout.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.colorApprovalStatusNewTranslucent));
                    }
                    break;
                case 5:
                    text.setText(context.getString(R.string.approval_status_approved));
                    text.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.colorApprovalStatusApproved));
                    layout.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.colorApprovalStatusApprovedTranslucent));
                    imageView.setImageResource(2131231266);

                    break;


            }

            return true;
        } else {
            layout.setVisibility(View.GONE);
            return false;
        }

    }

    /**
     * Dismisses a survey card. The survey is looked up by the card's details URL; when found it is
     * recorded as shown and the row at the bind-time position is removed. When no survey matches,
     * the row stays. The thread Realm is closed in both cases.
     */
    private void dismissNotification(StickyInfoItem item, int position, View view) {
        Realm realm = RealmManager.getThreadRealm();
        Survey survey = Survey.findByUrl(item.details, realm);
        if (survey != null) {
            survey.recordShown();
            this.items.remove(position);
            notifyItemRemoved(position);
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Outside tutorial mode a swipe starts the in-place delete confirmation. In tutorial mode it
     * tags the trip with the personal tag, replacing expense tags, after clearing pendingReset.
     */
    private void handleSwipeAction(ViewHolder holder) {
        if (!tutorialMode) slideToDelete(holder, false);
        else {
            pendingReset = false;
            this.tagTrip(holder, "#" + ExpenseTagUtils.personalTag(activity), true);
        }
    }

    /**
     * Marks current incidents as seen, then rebinds the PlainStickyHeader row so it asks
     * getStatusPageItem again.
     */
    private void dismissStatusPage(View v) {
        IncidentFetcher.getInstance().markIncidentsSeen(activity);
        notifyItemOfType(PlainStickyHeader.class);
    }


    /**
     * Find the date header preceding the trip index.
     *
     * @return Position of the date header in Items ArrayList
     */
    private com.annimon.stream.Optional findDateHeaderBefore(String tripId) {
        // Scans for the last StickyHeader whose index is below the trip's index. If the trip is
        // not in the list, the empty optional is returned unchanged. For example, with
        // StickyHeader entries at 1 and 3 and the trip at 4, both headers qualify and 3 is
        // returned.
        com.annimon.stream.Optional position = findPositionOfTrip(tripId);
        return position.isPresent() ? com.annimon.stream.Stream.of(this.items)
                .indexed()
                .filter(pair -> (((com.annimon.stream.IntPair) pair).getSecond() instanceof StickyHeader) && ((com.annimon.stream.IntPair) pair).getFirst() < ((Integer) position.get()).intValue())
                .map(pair -> ((com.annimon.stream.IntPair) pair).getFirst())
                .findLast() : position;
    }


    /**
     * Sends "callback_filter" to the screen; wired to the status message in report mode.
     */
    private void onFilterCallback(View view) {
        if (actionListener != null) {
            this.actionListener.onVarargs("callback_filter");
        }
    }

    private com.annimon.stream.Optional findPositionOfTrip(String tripId) {
        // Returns the index of the first String item equal to the id, or empty. This is a linear
        // scan over all rows, headers included.
        return com.annimon.stream.Stream.of(this.items)
                .indexed()
                .filter(pair -> (((com.annimon.stream.IntPair) pair).getSecond() instanceof String) && (((String) ((com.annimon.stream.IntPair) pair).getSecond()).contentEquals(tripId)))
                .map(pair -> ((com.annimon.stream.IntPair) pair).getFirst())
                .findFirst();
    }

    /**
     * Toggles the percentage bar between percent and distance and closes the thread Realm
     * afterwards.
     */
    private void onHeaderPercentageClick(ViewHolder holder, View view) {
        cycleSortMode(holder, RealmManager.getThreadRealm());
        RealmManager.closeForCurrentThread();
    }


    /**
     * Rebinds one trip row by id; null or absent ids are ignored. Because the trip was found, the
     * list is non-empty, so updateEntranceState switches the entrance animation off before the
     * rebind.
     */
    public void notifyTripChanged(String tripId) {
        if (tripId == null) return;

        com.annimon.stream.Optional indexOfTrip = findPositionOfTrip(tripId);
        if (indexOfTrip.isPresent()) {
            updateEntranceState();
            notifyItemChanged(((Integer) indexOfTrip.get()).intValue());
        }
    }

    /**
     * Finds the index of the first trip ID in the items list.
     */
    private com.annimon.stream.Optional findFirstTripIndex() {
        // Header, alert, tooltip and card rows are skipped because only String items are trip ids.
        // The result is empty when no trips are loaded.
        return com.annimon.stream.Stream.of(this.items)
                .indexed()
                .filter(pair -> (((com.annimon.stream.IntPair) pair).getSecond() instanceof String))
                .map(pair -> ((com.annimon.stream.IntPair) pair).getFirst())
                .findFirst();
    }

    /**
     * Re-evaluates which alert to show: an existing DialogInfo row is removed and replaced, and
     * with no existing row a new one is inserted if one applies.
     */
    public void refreshAlerts() {
        Optional<?> existingItem = this.items.stream().filter(i -> i instanceof DialogInfo).findAny();
        if (existingItem.isPresent()) {
            this.replaceAlertItemFor((DialogInfo) existingItem.get());
        } else {
            this.replaceAlertItemFor(null);
        }


    }

    /**
     * Replaces the existing alert with a new one
     */
    private void replaceAlertItemFor(DialogInfo previous) {
        // The old alert is removed even when no replacement follows, so a cleared condition makes
        // the alert disappear.
        if (previous != null) {
            int index = this.items.indexOf(previous);
            if (index != -1) {
                this.items.remove(index);
                notifyItemRemoved(index);
            }
        }
        DialogInfo next = createAlertItem();
        if (next != null) {
            // A new alert goes directly after the PlainStickyHeader row. Without that row, as in
            // report or non-timeline mode, nothing is inserted.
            Optional<?> plainStickyHeader = this.items.stream().filter(i -> i instanceof PlainStickyHeader).findAny();
            if (plainStickyHeader.isPresent()) {
                int index = this.items.indexOf(plainStickyHeader.get()) + 1;
                this.items.add(index, next);
                notifyItemInserted(index);
            }
        }
    }

    /**
     * Create an instance of DialogInfo that should be shown.
     *
     * @return DialogInfo object with settings or null if none should be shown.
     */
    private DialogInfo createAlertItem() {
        boolean alert3dRead = PSApplicationClass.getInstance().preferencesManager.getGeofenceErrorVisibility(activity) == PassengerPreferencesManager.GeofenceErrorVisibility.VISIBLE;
        // Only one alert is shown at a time, chosen by priority: pending push notification,
        // geofence error, newly detected default beacon, beacon teaser, then a new
        // beacon-disconnect warning. Null when none applies.
        if (AppState.pendingNotification != null) {
            return new DialogInfo(DialogInfo.DialogType.FCM_NOTIFICATION, activity);
        } else if (alert3dRead) {
            return new DialogInfo(DialogInfo.DialogType.GEOFENCE_ERROR, activity);
        } else if (PSApplicationClass.getInstance().preferencesManager.isShowDefaultBeacon(activity)) {
            return new DialogInfo(DialogInfo.DialogType.NEW_BEACON_DETECTED, activity);
        } else if (PSApplicationClass.getInstance().preferencesManager.isShowBeaconTeaser(activity)) {
            return new DialogInfo(DialogInfo.DialogType.BEACON_TEASER, activity);
        } else if (PSApplicationClass.getInstance().preferencesManager.getBeaconDisconnectWarning(activity) == PassengerPreferencesManager.BeaconDisconnectWarning.New) {
            return new DialogInfo(DialogInfo.DialogType.BEACON_DISCONNECT_WARNING, activity);
        }
        return null;
    }

    /**
     * Returns the first survey or promotion card, or null when the list has none.
     */
    private StickyInfoItem findNotificationItem() {
        Optional<?> existingNotification = this.items.stream().filter(i -> i instanceof StickyInfoItem).findFirst();

        if (existingNotification.isPresent()) {
            return (StickyInfoItem) existingNotification.get();
        }
        return null;
    }

    /**
     * Starts restoring a deleted trip. Swipes and the hint timer are stopped, the green overlay
     * shows the "restoring" text, and the overlay slides in from the right over 400 ms;
     * TagRevealCallback continues once the slide ends. Failures are logged and the row is left as
     * it is.
     */
    private void restoreTrip(ViewHolder holder) {

        String id = holder.swipeLayout.getItemID();

        try {
            swipeHint = false;
            swipeEnabled = false;
            cancelSwipeHintTimer();
            holder.swipeToTagText.setTextSize(18);
            holder.swipeToTagText.setVisibility(View.GONE);
            holder.greenView.setBackgroundColor(activity.getColor(R.color.green));
            holder.swipeToTagText.setText(R.string.restoring);
            holder.greenView.setVisibility(View.VISIBLE);

            try {

                slideView(holder.greenView, 400, false, new TagRevealCallback(this, holder, id));


            } catch (Exception e) {
                timber.log.Timber.tag("psngr.timeline").d(e, "ERROR TripsAdapter.restore");
            }
        } catch (Exception e) {
            timber.log.Timber.tag("psngr.timeline").d(e, "ERROR TripsAdapter.restore");
        }

    }

    /**
     * Takes theme attribute ids and resolves them against the activity. The primary colour goes to
     * subtitle and distance, the secondary to vehicle label, origin and destination.
     */
    private void applyTextColors(ViewHolder holder, int primaryColorId, int secondaryColorId) {
        int primaryColor = ThemeUtils.resolveThemeColor(activity, primaryColorId);
        int secondaryColor = ThemeUtils.resolveThemeColor(activity, secondaryColorId);
        holder.vehicleLabel.setTextColor(secondaryColor);
        holder.destination.setTextColor(secondaryColor);
        holder.origin.setTextColor(secondaryColor);
        holder.subtitle.setTextColor(primaryColor);
        holder.distance.setTextColor(primaryColor);
    }

    /**
     * Only survey cards and alerts get their own view types. Every other item, headers and tooltip
     * included, shares the TRIPS layout, whose sections onBindViewHolder shows or hides per item.
     */
    private ItemType getItemType(int position) {
        if (this.items.get(position) instanceof StickyInfoItem) {
            return ItemType.NOTIFICATION;
        } else if (this.items.get(position) instanceof DialogInfo) {
            return ItemType.ALERT;
        } else {
            return ItemType.TRIPS;
        }
    }

    /**
     * Forces the view visible, fades it from opaque to transparent over the given milliseconds,
     * and sets it GONE once the animation ends so it no longer takes space.
     */
    private void fadeOutView(View view, int duration) {

        view.setVisibility(View.VISIBLE);
        Animation fadeOut = PassengerUtils.createFadeAnimation(1, 0, duration);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(fadeOut);
    }

    /**
     * Acts on the pending push notification if it carries data, then clears it so createAlertItem
     * moves on to the next alert, and swaps the alert row.
     */
    private void onFcmAlertAction(DialogInfo dialog, View view) {
        FirebaseNotification pending = AppState.pendingNotification;
        if (pending != null && pending.getFCMNotification() != null) {
            handleFcmNotification(pending.getFCMNotification());
        }
        AppState.pendingNotification = null;
        this.replaceAlertItemFor(dialog);
    }

    /**
     * Drops the pending push notification without acting on it and replaces the alert row.
     */
    private void dismissFcmAlert(DialogInfo dialog, View view) {
        AppState.pendingNotification = null;
        this.replaceAlertItemFor(dialog);
    }

    /**
     * Opens the notification URL in the in-app web view with auth parameters appended, but only
     * when its host is one fixed domain or a subdomain of it; other hosts are ignored. A malformed
     * URL throws inside the try and is logged.
     */
    private void openFcmLink(View view) {
        FirebaseNotification pending = AppState.pendingNotification;
        if (pending != null && pending.getFCMNotification() != null) {
            try {

                URL url = new URL(pending.getFCMNotification().url);
                // The host is lower-cased with the root locale so the comparison does not depend
                // on the device language; a missing host becomes empty and fails both checks.
                String host = url.getHost() != null ? url.getHost().toLowerCase(Locale.ROOT) : "";
                if (host.equals("tripsapp.example") || host.endsWith(".tripsapp.example")) {
                    String newURL = PassengerUtils.appendAuthParams(activity, url.toString());
                    Intent intent = new Intent(activity, PSWebViewActivity.class);
                    intent.putExtra("type", LegalPage.SITE.getValue());
                    intent.putExtra("url", newURL);
                    activity.startActivity(intent);
                }

            } catch (Exception e) {
                timber.log.Timber.tag("psngr.ui").d(e, "ERROR trying to open FCM notification %s", pending.getFCMNotification());
            }
        }
    }

    /**
     * Sends the new notes for the trip bound to this row. The row position and current tab are
     * captured now and handed to TripTagCallback, which handles the server response.
     */
    public void patchTripNotes(ViewHolder holder, String notes) {
        Integer position = holder.swipeLayout.getPosition();
        TripsTimelineType timeline = this.timelineType;

        String tripId = holder.swipeLayout.getItemID();
        PSTrip.getTripByID(RealmManager.getThreadRealm(), tripId)
                .patchWithParams(activity, notes, new TripTagCallback(this, holder, tripId, position, timeline));
        RealmManager.closeForCurrentThread();

    }

    /**
     * Opens trip details with the ids of the surrounding trips and this trip's index, so the
     * detail screen can page through them. In report mode ids come from this list; otherwise from
     * the TimelineCache filter for tab and year, and when that is empty and there is no tab, from
     * this list again. Active trips get no list. The result returns to the activity under
     * AppState.requestCode12050.
     */
    private void startNewJourneyActivity(PSTrip trip, Intent intent) {
        intent.setClass(activity, PSNewJourneyActivity.class);
        // Send relevant parts of the map cache to the activity.
        int tripPosition = 0;
        if (!trip.isActive()) {
            if (reportId != null) {

                ArrayList tripIds = new ArrayList();
                for (Object obj : items) {
                    if (obj instanceof String) tripIds.add((String) obj);
                }

                // For example, items [stats, header, "a", "b", header, "c"] give ids [a, b, c];
                // opening "c" sends position 2.
                for (int i = 0; i < tripIds.size(); i++) {
                    if (trip.getId().contentEquals((String) tripIds.get(i))) tripPosition = i;
                }
                intent.putExtra("tripIds", tripIds);
                intent.putExtra("year", year);
                intent.putExtra("tab", timelineType);
                intent.putExtra("reportID", reportId);

            } else {
                // The cached results follow the tab's filter, so their order can differ from the
                // rows shown in this adapter.
                RealmResults tripsList = TimelineCache.getInstance().getTripsForFilter(timelineType, year, trip.getRealm());
                intent.putExtra("year", year);
                intent.putExtra("tab", timelineType);


                if (tripsList != null && tripsList.size() > 0) {
                    ArrayList tripIDS = new ArrayList(tripsList.size());
                    for (int i = 0; i < tripsList.size(); i++) {
                        tripIDS.add(((PSTrip) tripsList.get(i)).getId());
                        if (trip.getId().contentEquals(((PSTrip) tripsList.get(i)).getId())) {
                            tripPosition = i;
                        }
                    }
                    intent.putExtra("tripIds", tripIDS);
                } else if (timelineType == null){


                    ArrayList tripIds = new ArrayList();
                    for (int i = 0; i < this.items.size(); i++ )
                    {
                        if (this.items.get(i) instanceof String)
                        {
                            tripIds.add((String)this.items.get(i));
                            if (trip.getId().contentEquals((String) this.items.get(i)))
                            {
                                // The position counts only trip ids collected so far, not raw
                                // indexes in items.
                                tripPosition = tripIds.size()-1;
                            }
                        }

                    }
                    if (tripIds.size() > 0) {
                        intent.putExtra("tripIds", tripIds);
                        // "remove" is sent as false only on this fallback path.
                        intent.putExtra("remove", false);
                    }
                }
            }
            // Stays 0 when the trip is not found among the collected ids.
            intent.putExtra("position", tripPosition);
        } else {
            timber.log.Timber.tag("psngr.timeline").v("trip is active, not sending cached map");
        }
        intent.putExtra("tabType", timelineType);
        activity.startActivityForResult(intent, AppState.requestCode12050.intValue());

    }

    /**
     * Pins both left colour bars to the bottom of the given layout so they stretch to the card's
     * height.
     */
    private void alignLeftViews(ViewHolder holder, RelativeLayout layout) {
        RelativeLayout.LayoutParams lv1 = (RelativeLayout.LayoutParams) holder.leftView.getLayoutParams();
        lv1.addRule(RelativeLayout.ALIGN_BOTTOM, layout.getId());
        holder.leftView.setLayoutParams(lv1);

        RelativeLayout.LayoutParams lv2 = (RelativeLayout.LayoutParams) holder.leftView2.getLayoutParams();
        lv2.addRule(RelativeLayout.ALIGN_BOTTOM, layout.getId());
        holder.leftView2.setLayoutParams(lv2);
    }

    /**
     * Applies the filter the tooltip suggests: the auto-classified or unclassified classification
     * option, or the tag carried in associatedValue. Unclassified also stores the dismiss time.
     * The tooltip type is then set to None and the tooltip row rebound, so bindTooltip decides
     * again whether it shows.
     */
    private void onTooltipClick(TripFiltersTooltipItem item, View view) {

        switch (item.type) {
            case AutoClassified: {
                TripFilters.Option autoClassifiedFilter = TripFilters.getInstance().getOption(TripFilters.ClassificationOptions.Autoclassified.getKey().toString());
                TripFilters.getInstance().selectOption(autoClassifiedFilter);
                actionListener.onVarargs("trip_filters_refresh_bar");

            }
            break;
            case Unclassified: {
                PSApplicationClass.getInstance().preferencesManager.setTripFiltersTooltipDismissDate(activity, item.type, System.currentTimeMillis());
                TripFilters.Option unclassifiedFilter = TripFilters.getInstance().getOption(TripFilters.ClassificationOptions.Unclassified.getKey().toString());
                TripFilters.getInstance().selectOption(unclassifiedFilter);
                actionListener.onVarargs("trip_filters_refresh_bar");


            }
            break;
            case Classified: {
                // selectTagOption returns whether the selected filter actually changed.
                if (TripFilters.getInstance().selectTagOption(item.associatedValue)) {
                    // Only refresh if selected filter has changed.
                    actionListener.onVarargs("trip_filters_refresh_bar");
                }
            }
            break;
        }
        item.type = TripFiltersTooltipItem.Type.None;

        notifyItemOfType(TripFiltersTooltipItem.class);


    }

    /**
     * Opens the row's swipe layout from the left edge when delete is true, otherwise from the
     * right, and closes it 120 ms later on the main looper, giving a short nudge.
     */
    private void animateSwipeHint(ViewHolder holder, boolean delete) {
        if (delete)
            holder.swipeLayout.open(true, false, MySwipeLayout.DragEdge.Left);
        else {
            holder.swipeLayout.open(true, false, MySwipeLayout.DragEdge.Right);
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.swipeLayout.close(true, false);
            }
        }, 120);

    }

    /**
     * Stores the dismiss time and increments the dismiss count for this tooltip type in
     * preferences, then sets the type to None and rebinds the tooltip row.
     */
    private void dismissTooltip(TripFiltersTooltipItem item, View view) {


        PSApplicationClass.getInstance().preferencesManager.setTripFiltersTooltipDismissDate(activity, item.type, System.currentTimeMillis());
        PSApplicationClass.getInstance().preferencesManager.incrementTripFiltersTooltipDismissCount(activity, item.type);
        item.type = TripFiltersTooltipItem.Type.None;

        notifyItemOfType(TripFiltersTooltipItem.class);


    }

    /**
     * Fades the confirm overlay in over 200 ms and wires its two buttons. id is whatever slideView
     * passes to its listener, which is the empty string.
     */
    private void showDeleteConfirm(ViewHolder holder, boolean delete, String id) {
        holder.deleteView.setVisibility(View.VISIBLE);
        AlphaAnimation a1 = PassengerUtils.createFadeAnimation(0, 1, 200);
        holder.deleteView.startAnimation(a1);

        holder.deleteOk.setOnClickListener(new DeleteConfirmClickListener(this, holder, delete));

        holder.deleteNo.setOnClickListener(new DeleteCancelClickListener(this, holder));
    }

    /**
     * Colours the notes span by span and sets the side bars by expense state. Each parsed part
     * moves start forward by its length plus one separator; for example parts "Lunch" and "#work"
     * map to 0-5 and 6-11. A tag matching an expense tag gets the business swipe label and is
     * white on active trips, primary-coloured with a positive expense, else gray with non-expensed
     * bars. Trips without tags show plain notes and hide the expenses text.
     */
    private static void styleNotes(Context context, PSTrip trip, TextView tvNotes, TextView expensesTextView, TextView firstSwipeValue, TextView leftView, TextView leftView2, MySwipeLayout layout, boolean eventTrip) {
        if (trip.getTags() != null && trip.getTags().size() > 0) {
            SpannableString spannableString = new SpannableString(trip.getNotes());
            if (trip.getMileage_expenses() != null && trip.getMileage_expenses().getValue() != 0.0f) {
                expensesTextView.setVisibility(View.VISIBLE);
                // The amount uses two decimals in the default locale, prefixed by the currency
                // symbol, e.g. "€12.50" for 12.5 in euros.
                expensesTextView.setText(ExpenseTagUtils.currencySymbol(context, trip.getMileage_expenses().getCurrency()) + String.format("%.2f", trip.getMileage_expenses().getValue()));
            } else
                expensesTextView.setVisibility(View.INVISIBLE);

            // The left bar's current colour is read so a bar already showing the merge blue is not
            // overwritten below; this cast requires a plain colour background.
            ColorDrawable cd = (ColorDrawable) leftView.getBackground();
            int start = 0;
            final int primaryColor = ThemeUtils.resolveThemeColor(context, android.R.attr.colorPrimary);
            for (PSTrip.ParsedNote pn : trip.getParsedNotes()) {

                ForegroundColorSpan blueForegroundColorSpan = new ForegroundColorSpan(primaryColor);
                ForegroundColorSpan whiteForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white));
                ForegroundColorSpan grayForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.timeline_subheader3));

                int end = start + pn.text.length();

                switch (pn.type) {
                    case Note: {
                        if (!eventTrip) spannableString.setSpan(whiteForegroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        else spannableString.setSpan(grayForegroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    break;
                    case Tag: {
                        // When the trip has expense tags, each is compared with this part's text
                        // without its hashtag. The first match styles the part and leaves the
                        // loop; every earlier non-matching entry applies the plain note colour to
                        // the same range.
                        if (trip.getMileage_expenses() != null && trip.getMileage_expenses().getTagsExpense() != null && trip.getMileage_expenses().getTagsExpense().size() > 0) {
                            for (String s : trip.getMileage_expenses().getTagsExpense()) {
                                if (s != null && s.contentEquals(pn.getTextWithNoHashtag())) {

                                    firstSwipeValue.setText("#" + ExpenseTagUtils.defaultBusinessTag(context));
                                    if (cd.getColor() != ThemeUtils.resolveThemeColor(context, R.attr.colorMergeBlue)) {
                                        leftView.setBackgroundColor(primaryColor);
                                    }
                                    leftView2.setBackgroundColor(context.getResources().getColor(R.color.expired));
                                    if (trip.getStatus().contentEquals("active"))
                                        spannableString.setSpan(whiteForegroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    else if (trip.getMileage_expenses().getValue() > 0.0f)
                                        spannableString.setSpan(blueForegroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    else {
                                        if (cd.getColor() != ThemeUtils.resolveThemeColor(context, R.attr.colorMergeBlue)) {
                                            leftView.setBackgroundColor(context.getResources().getColor(R.color.non_expensed_gray));
                                        }
                                        leftView2.setBackgroundColor(primaryColor);

                                        layout.setColor(R.color.non_expensed_gray);
                                        spannableString.setSpan(grayForegroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    }
                                    break;
                                }

                                if (!eventTrip)
                                    spannableString.setSpan(whiteForegroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                else
                                    spannableString.setSpan(grayForegroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        } else {
                            // Without expense tags, every tag part is shown with non-expensed side
                            // bars and the plain note colour.
                            firstSwipeValue.setText("#" + ExpenseTagUtils.defaultBusinessTag(context));
                            if (cd.getColor() != ThemeUtils.resolveThemeColor(context, R.attr.colorMergeBlue)) {
                                leftView.setBackgroundColor(context.getResources().getColor(R.color.non_expensed_gray));
                            }
                            leftView2.setBackgroundColor(primaryColor);


                            layout.setColor(R.color.non_expensed_gray);

                            if (!eventTrip)
                                spannableString.setSpan(whiteForegroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            else
                                spannableString.setSpan(grayForegroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }

                        // Tag parts are bold whatever their expense state.
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    }
                    break;
                }

                start += pn.text.length() + 1;
            }
            tvNotes.setText(spannableString);
        } else {
            // Blank notes are not written, so the text set earlier in onBindViewHolder (the
            // categorize prompt or empty) stays.
            if (trip.getNotes() != null && !trip.getNotes().trim().isEmpty())
                tvNotes.setText(trip.getNotes());
            expensesTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on the constructor's background executor and makes this adapter the single listener
     * SurveyManager holds.
     */
    private void registerSurveyListener() {
        SurveyManager.getInstance().listener = this;
    }

    /**
     * Opens the incident link in the web view. For resolved incidents it also marks them seen and
     * rebinds the status row.
     */
    private void openStatusPage(String url, boolean dismiss, View v) {
        Intent intent = new Intent(activity, PSWebViewActivity.class);
        intent.putExtra("type", LegalPage.SITE.getValue());
        intent.putExtra("url", url);
        activity.startActivity(intent);
        if (dismiss) {
            IncidentFetcher.getInstance().markIncidentsSeen(activity);
            notifyItemOfType(PlainStickyHeader.class);
        }
    }

    /**
     * Toggles between percent and distance and redraws the percentage bar with the new mode.
     */
    private void cycleSortMode(ViewHolder holder, Realm realm) {
        switch (sortMode) {
            case percent:
                sortMode = SortMode.distance;
                break;
            case distance:
                sortMode = SortMode.percent;
                break;
        }

        updatePercentageBar(holder, realm);
    }

    /**
     * Opens the tags screen only while no overlay (delete confirm, add mileage or the green slide)
     * is visible, and only when there is no active trip or this row is the active one.
     */
    private void onTagClickActive(Object item, ViewHolder holder, View view) {
        Realm realm = RealmManager.getThreadRealm();
        PSTrip activeTrip = PSTrip.getActiveTrip(realm);
        String id = (String) item;
        if (holder.deleteView.getVisibility() != View.VISIBLE && holder.greenAddMileage.getVisibility() != View.VISIBLE && holder.greenView.getVisibility() != View.VISIBLE) {
            if (activeTrip == null || id.contentEquals(activeTrip.getId())) {
                PSTrip trip = PSTrip.getTripByID(realm, id);
                openTagsActivity(trip);
            }
            RealmManager.closeForCurrentThread();
        }


    }

    /**
     * Hides the spinner, and opens the vehicle editor for the notified vehicle only on a valid
     * response without error.
     */
    private void onVehicleFetched(FcmNotificationData notification, JSONObject response, VolleyError volleyError, String message) {
        if (progressView != null) progressView.setVisibility(View.GONE);
        if (PassengerUtils.isValidResponse(response) && volleyError == null) {

            Intent intent = new Intent(activity, PSVehicleDetailsEdit.class);
            intent.putExtra("userVehicleID", notification.vehicleId);
            intent.putExtra("type", 1);
            activity.startActivity(intent);

        }
    }

    /**
     * Dispatches on the notification type: "driver" fetches the vehicle's details and opens its
     * editor on success, "subscription" opens the premium screen for free users. Other types and a
     * null type do nothing.
     */
    private void handleFcmNotification(FcmNotificationData notification) {
        String type = notification.type;
        if (type != null) {
            switch (type) {
                case "driver":
                    if (notification.vehicleId != null) {
                        if (progressView != null) progressView.setVisibility(View.VISIBLE);
                        UserVehicle.fetchDetails(activity, notification.vehicleId.intValue(), (response, error, internalMessage) -> onVehicleFetched(notification, response, error, internalMessage));
                    }
                    break;
                case "subscription":
                    PSUser user = PSUser.current(RealmManager.getThreadRealm(), activity);
                    if (user != null && user.getSubscription() != null && user.getSubscription().is_free()) {
                        PassengerUtils.openPremiumActivity(activity);
                    }
                    break;
            }
        }
    }

    /**
     * Counterpart of onTagClickActive: opens tags only for a row that is not the active trip, and
     * only while no overlay is visible.
     */
    private void onTagClickInactive(Object item, ViewHolder holder, View view) {
        Realm realm = RealmManager.getThreadRealm();
        PSTrip activeTrip = PSTrip.getActiveTrip(realm);
        String id = (String) item;

        if (holder.deleteView.getVisibility() != View.VISIBLE && holder.greenAddMileage.getVisibility() != View.VISIBLE && holder.greenView.getVisibility() != View.VISIBLE) {
            if (activeTrip == null || !id.contentEquals(activeTrip.getId())) {
                PSTrip trip = PSTrip.getTripByID(realm, id);
                openTagsActivity(trip);
            }
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Resets every part of the recycled alert view (texts, icons, background, actions, listeners)
     * before applying type-specific behaviour, because the same holder can have shown a different
     * alert type.
     */
    private void bindAlertHolder(LocalAlertViewHolder holder, DialogInfo dialog) {

        holder.title.setText(dialog.title);
        holder.title.setTextColor(dialog.textColor);

        holder.message.setText(dialog.message);
        holder.message.setTextColor(dialog.textColor);
        holder.message.setClickable(false);
        holder.message.setOnClickListener(null);

        if (holder.icon != null) {
            holder.icon.setVisibility(View.GONE);
        }

        if (dialog.iconRes != null) {
            holder.image.setImageResource(dialog.iconRes);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        holder.dismiss.setVisibility(dialog.cancelable ? View.VISIBLE : View.INVISIBLE);

        if (holder.backgroundView != null) {
            if (dialog.backgroundRes != null) {
                holder.backgroundView.setBackground(ResourcesCompat.getDrawable(activity.getResources(), dialog.backgroundRes, activity.getTheme()));
            } else {
                holder.backgroundView.setBackground(null);
            }
        }

        // The actions row is hidden when neither action text is set; otherwise each action shows
        // only if its text is set, underlined in the alert's text colour.
        if (dialog.action == null && dialog.secondaryAction == null) {
            holder.actionsContainer.setVisibility(View.GONE);
        } else {
            holder.actionsContainer.setVisibility(View.VISIBLE);
            if (dialog.action != null) {
                SpannableString spanAction = new SpannableString(dialog.action);
                spanAction.setSpan(new UnderlineSpan(), 0, spanAction.length(), 0);
                holder.action1.setText(spanAction);
                holder.action1.setTextColor(dialog.textColor);
                holder.action1.setVisibility(View.VISIBLE);
            } else {
                holder.action1.setVisibility(View.GONE);
            }

            if (dialog.secondaryAction != null) {
                SpannableString spanSecondaryAction = new SpannableString(dialog.secondaryAction);
                spanSecondaryAction.setSpan(new UnderlineSpan(), 0, spanSecondaryAction.length(), 0);

                holder.action2.setText(spanSecondaryAction);
                holder.action2.setTextColor(dialog.textColor);
                holder.action2.setVisibility(View.VISIBLE);
            } else {
                holder.action2.setVisibility(View.GONE);
            }

        }

        // Push notifications hide empty title or message; tapping the card acts on the
        // notification, the dismiss button clears it, and the first action opens its link.
        if (dialog.type == DialogInfo.DialogType.FCM_NOTIFICATION) {
            holder.title.setVisibility(TextUtils.isEmpty(dialog.title) ? View.GONE : View.VISIBLE);
            holder.message.setVisibility(TextUtils.isEmpty(dialog.message) ? View.GONE : View.VISIBLE);

            holder.backgroundView.setOnClickListener(v -> onFcmAlertAction(dialog, v));
            holder.dismiss.setOnClickListener(v -> dismissFcmAlert(dialog, v));


            if (dialog.action != null) {
                holder.action1.setOnClickListener(this::openFcmLink);
            }

            if (dialog.secondaryAction != null) {
                holder.action2.setOnClickListener(v -> {
                });
            }
        } else if (dialog.type == DialogInfo.DialogType.GEOFENCE_ERROR) {
            // Geofence errors show a caution icon; message and first action open the help screen,
            // the second action opens location settings.
            if (holder.icon != null) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.icn_caution_small);
            }
            View.OnClickListener onHelpListener = this::openHelp;
            holder.message.setClickable(true);
            holder.message.setOnClickListener(onHelpListener);

            if (holder.action1 != null) {
                holder.action1.setTextColor(activity.getColor(R.color.bike_color));
                holder.action1.setOnClickListener(onHelpListener);
            }

            if (holder.action2 != null) {
                holder.action2.setTextColor(activity.getColor(R.color.bike_color));

                holder.action2.setOnClickListener(v -> openLocationSettings(dialog, v));
            }

            // Dismissing stores DISMISSED so createAlertItem stops picking the geofence error.
            holder.dismiss.setOnClickListener(v -> dismissBeaconAlert(dialog, v));
        } else if (dialog.type == DialogInfo.DialogType.NEW_BEACON_DETECTED) {
            // Tapping a new-beacon card opens the beacon list filtered to the default beacon.
            holder.backgroundView.setOnClickListener(v -> openBeaconsList(v));
        } else if (dialog.type == DialogInfo.DialogType.BEACON_TEASER) {
            holder.message.setOnClickListener(v -> openBeaconSetup(dialog, v));


            holder.dismiss.setOnClickListener(v -> dismissBeaconTeaser(dialog, v));
        } else if (dialog.type == DialogInfo.DialogType.BEACON_DISCONNECT_WARNING) {

            // The first action stores Never and the dismiss button stores Read; both leave the New
            // state, so createAlertItem skips this warning afterwards.
            View.OnClickListener onDismiss = (view) -> dismissBeaconWarning(dialog, view);

            holder.dismiss.setOnClickListener((view) -> {
                markBeaconsRead(dialog, view);
            });

            holder.action1.setOnClickListener(onDismiss);

            Realm realm = RealmManager.getThreadRealm();

            // Tapping the card opens the user's beacons only when the user owns beacons; otherwise
            // the background keeps no listener from this branch.
            if (BeaconDevice.ownsBeacons(realm)) {
                holder.backgroundView.setOnClickListener(view -> {
                    openUserBeacons(dialog, view);
                });
            }

            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Opens the beacon list filtered to the default beacon UUID from the first BeaconSetting,
     * lower-cased. Nothing opens when there is no setting or no UUID.
     */
    private void openBeaconsList(View view) {

        Realm realm = RealmManager.getThreadRealm();
        BeaconSetting setting = realm.where(BeaconSetting.class).findFirst();
        String defaultUUID = null;
        if (setting != null && setting.getDefault_beacon_uuid() != null) {
            defaultUUID = setting.getDefault_beacon_uuid().toLowerCase();
        }
        if (defaultUUID != null) {
            Intent intent = new Intent(activity, PSBeaconsListActivity.class);
            intent.putExtra("filter", true);
            intent.putExtra("beaconUUID", defaultUUID);
            activity.startActivity(intent);
        }
        RealmManager.closeForCurrentThread();
    }

    /**
     * Marks the teaser as hidden and already shown before replacing it, so createAlertItem moves
     * on to the next candidate.
     */
    private void openBeaconSetup(DialogInfo dialog, View view) {
        Intent intent = new Intent(activity, PSBeaconMainActivity.class);
        activity.startActivity(intent);
        PSApplicationClass.getInstance().preferencesManager.setShowBeaconTeaser(activity, false);
        PSApplicationClass.getInstance().preferencesManager.setBeaconTeaserWasShown(activity, true);
        this.replaceAlertItemFor(dialog);
    }

    /**
     * Same preference updates as openBeaconSetup, without opening the setup screen.
     */
    private void dismissBeaconTeaser(DialogInfo dialog, View view) {
        PSApplicationClass.getInstance().preferencesManager.setShowBeaconTeaser(activity, false);
        PSApplicationClass.getInstance().preferencesManager.setBeaconTeaserWasShown(activity, true);
        this.replaceAlertItemFor(dialog);
    }

    /**
     * Stores Read for the disconnect warning and replaces the alert.
     */
    private void markBeaconsRead(DialogInfo dialog, View view) {
        PSApplicationClass.getInstance().preferencesManager.setBeaconDisconnectWarning(activity, PassengerPreferencesManager.BeaconDisconnectWarning.Read);
        this.replaceAlertItemFor(dialog);
    }

    /**
     * Opens the user's beacons, stores Read for the warning and replaces the alert.
     */
    private void openUserBeacons(DialogInfo dialog, View view) {
        Intent intent = new Intent(activity, PSUserBeaconsActivity.class);
        activity.startActivity(intent);
        PSApplicationClass.getInstance().preferencesManager.setBeaconDisconnectWarning(activity, PassengerPreferencesManager.BeaconDisconnectWarning.Read);
        this.replaceAlertItemFor(dialog);
    }

    /**
     * Stores Never for the disconnect warning and replaces the alert.
     */
    private void dismissBeaconWarning(DialogInfo dialog, View view) {
        PSApplicationClass.getInstance().preferencesManager.setBeaconDisconnectWarning(activity, PassengerPreferencesManager.BeaconDisconnectWarning.Never);
        this.replaceAlertItemFor(dialog);
    }


    /**
     * Asks SurveyManager to refresh promotions for this activity.
     */
    private void showSurveyPrompt() {
        SurveyManager.getInstance().refreshPromotions(activity);
    }

    /**
     * Fills the stats header. In report mode it reads the report's pagination stats (or
     * unclassifiedStats on the Unclassified tab), draws the approval banner for statuses 1, 2, 3
     * and 5, or at status 4 a message about new or untagged trips, and refreshes the percentage
     * bar. Outside report mode it reads PSTripsStats for year and tab. Counters then animate from
     * the saved snapshots. Errors are logged and the thread Realm is closed in finally.
     */
    private void updateHeaderCounters(ViewHolder holder) {
        try {
            holder.kmValue.setTypeface(regularFont);
            holder.tripsValue.setTypeface(regularFont);
            holder.expensesValue.setTypeface(semiboldFont);
            holder.statusNew.setTypeface(regularFont);

            holder.commentContainer.setVisibility(View.GONE);
            // Two-decimal pattern for the expenses counter, e.g. 12.5 shows as 12.50.
            DecimalFormat format = new DecimalFormat("0.00");
            Realm realm = RealmManager.getThreadRealm();
            PSTripsStats stats = null;
            Report report = null;

            if (reportId != null) {
                Report currentReport = realm.where(Report.class).equalTo("id", reportId).findFirst();
                aggregateReport = currentReport != null ? currentReport.getAggregate() : false;
                PaginationTrips paginationTrips = currentReport.getPagination(timelineType);
                if (paginationTrips != null && paginationTrips.getStats() != null) {
                    stats = paginationTrips.getStats();
                }

                if (timelineType == TripsTimelineType.Unclassified && this.unclassifiedStats != null) {
                    stats = this.unclassifiedStats;
                }

                if (currentReport.getApproval_status() != 4) {

                    // The pattern uses the device's default locale; getModified holds seconds,
                    // hence the multiplication by 1000 below.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");

                    holder.approvalStatusArea.setVisibility(View.VISIBLE);
                    holder.statusNew.setVisibility(View.GONE);
                    holder.approvalAreaButton.setPaintFlags(holder.approvalAreaButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                    switch (currentReport.getApproval_status()) {
                        case 1:
                            holder.approvalStatusArea.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorApprovalStatusFlagged));
                            holder.approvalAreaDescription.setText(activity.getString(R.string.on, activity.getString(R.string.approval_status_flagged), simpleDateFormat.format(currentReport.getModified() * 1000)));
                            holder.approvalAreaButton.setText(activity.getString(R.string.view_history));
                            this.setHistoryOnClick(holder.approvalAreaButton);
                            RealmList<History> history = currentReport.getHistory();
                            // The comment bubble shows the first history entry's comment, with the
                            // author's name, until the user closes it.
                            if (history != null && history.size() > 0 && this.commentVisible) {
                                History lastHistory = history.first();

                                if (lastHistory != null && lastHistory.getComment() != null && !lastHistory.getComment().isEmpty()) {

                                    PassengerUtils.expandWithCallback(holder.commentContainer, 2, null);

                                    holder.commentUser.setText(activity.getString(R.string.comment_from) + " " + currentReport.getHistory().first().getUser().getFirst_name() + " " + currentReport.getHistory().first().getUser().getLast_name());
                                    holder.comment.setText(currentReport.getHistory().first().getComment());
                                    holder.commentClose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            commentVisible = false;
                                            PassengerUtils.collapseWithCallback(holder.commentContainer, 2, null);

                                        }
                                    });
                                }

                            }
                            break;
                        case 2:
                            holder.approvalStatusArea.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorApprovalStatusNew));
                            holder.approvalAreaDescription.setText(activity.getString(R.string.on, activity.getString(R.string.approval_status_resolved), simpleDateFormat.format(currentReport.getModified() * 1000)));
                            holder.approvalAreaButton.setText(activity.getString(R.string.view_history));
                            this.setHistoryOnClick(holder.approvalAreaButton);
                            break;
                        case 3:
                            holder.approvalAreaDescription.setText(activity.getString(R.string.on, activity.getString(R.string.approval_status_submitted), simpleDateFormat.format(currentReport.getModified() * 1000)));
                            PSUser current = PSUser.current(realm, activity);

                            // Only the report owner gets the Undo button, which moves the report
                            // back to status 4; anyone else gets the history link.
                            if (current != null && currentReport.getOwner() != null && Integer.valueOf(current.getId()).intValue() == currentReport.getOwner().getId()) {
                                holder.approvalStatusArea.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorApprovalStatusSubmitted));
                                holder.approvalAreaButton.setText(activity.getString(R.string.undo).toUpperCase());



                                holder.approvalAreaButton.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        UserTeam currentTeam = current.hasCurrentTeam();
                                        if (currentTeam != null) {
                                            if (progressView != null) {
                                                progressView.setVisibility(View.VISIBLE);
                                            }
                                            // On a non-null response every loaded trip is set to
                                            // status 4, the screen is asked for a full reset, and
                                            // all rows rebind.
                                            currentReport.changeApprovalStatus(activity, currentTeam.getTeam().getId(), 4, progressView, new ResponseCallback() {
                                                @Override
                                                public void onResponse(JSONObject response, VolleyError volleyError, String message) {
                                                    if (response != null) {


                                                        if (progressView != null) {
                                                            progressView.setVisibility(View.GONE);
                                                        }
                                                        setApprovalStatusForAll(4);
                                                        if (actionListener != null) actionListener.onVarargs("full_reset");
                                                        notifyDataSetChanged();
                                                    }

                                                }
                                            });

                                        }
                                    }
                                });

                            } else {
                                holder.approvalStatusArea.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorApprovalStatusNew));
                                holder.approvalAreaButton.setText(activity.getString(R.string.view_history));
                                this.setHistoryOnClick(holder.approvalAreaButton);
                            }
                            break;
                        case 5:
                            holder.approvalAreaDescription.setText(activity.getString(R.string.on, activity.getString(R.string.approval_status_approved), simpleDateFormat.format(currentReport.getModified() * 1000)));
                            holder.approvalStatusArea.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorApprovalStatusApproved));
                            holder.approvalAreaButton.setText(activity.getString(R.string.view_history));
                            this.setHistoryOnClick(holder.approvalAreaButton);
                            break;
                    }
                } else {
                    holder.approvalStatusArea.setVisibility(View.GONE);
                    holder.statusNew.setOnClickListener(null);
                    // At status 4 the message depends on the stats: with 10 trips of which 7 are
                    // new, the non-new message shows and opens the filter; with all new and 3
                    // untagged, the unclassified count shows.
                    if (paginationTrips == null) {
                        holder.statusNew.setVisibility(View.GONE);
                    } else if (paginationTrips.getStats() != null && paginationTrips.getStats().getTrips_count() != null && paginationTrips.getStats().getNewTrips() != null && paginationTrips.getStats().getNewTrips().longValue() != paginationTrips.getStats().getTrips_count().longValue()) {
                        holder.statusNew.setText(activity.getString(R.string.report_status_message_nonnewtrips));
                        holder.statusNew.setVisibility(View.VISIBLE);
                        holder.statusNew.setOnClickListener((view) -> onFilterCallback(view));

                    } else if (paginationTrips.getStats() != null && paginationTrips.getStats().getUntagged_trips() > 0) {

                        holder.statusNew.setText(activity.getString(R.string.report_status_message_unclassified, paginationTrips.getStats().getUntagged_trips()));
                        holder.statusNew.setVisibility(View.VISIBLE);

                    } else {
                        holder.statusNew.setVisibility(View.GONE);
                    }
                }

                // The percentage bar only refreshes when onBindViewHolder has already made its
                // container visible for this report.
                if (holder.headerPercentageContainer.getVisibility() == View.VISIBLE) {

                    updatePercentageBar(holder, realm);

                    holder.headerPercentageContainer.setOnClickListener((view) -> onHeaderPercentageClick(holder, view));

                }
                report = currentReport;
            } else {
                holder.approvalStatusArea.setVisibility(View.GONE);
                holder.statusNew.setVisibility(View.GONE);
                // Outside report mode, stats come from the row stored for this year and the tab's
                // ordinal.
                stats = realm.where(PSTripsStats.class).equalTo("year", this.year).equalTo("type", timelineType.getOrdinal()).findFirst();
            }
            if (stats != null) {
                // Counters are first set to the last captured text so their animation starts from
                // what was shown before.
                holder.tripsValue.setText(this.tripsSnapshot);
                holder.kmValue.setText(this.kmSnapshot);
                holder.expensesValue.setText(this.expensesSnapshot);

                Transition vs = new androidx.transition.AutoTransition();
                vs.excludeTarget(holder.centerLayout, true);
                if (this.skipHeaderAnimation) {
                    this.skipHeaderAnimation = false;
                } else {
                    TransitionManager.beginDelayedTransition(holder.tripDetailsHeader, vs);
                }
                // The centre counters are hidden on the Unclassified and Deleted tabs outside
                // reports, and on a report's Unclassified tab while the report is at status 4.
                // Otherwise they become visible with an 800 ms fade if they were hidden.
                if ((reportId == null && Arrays.asList(TripsTimelineType.Unclassified, TripsTimelineType.Deleted).contains(timelineType)) ||
                        (report != null && timelineType == TripsTimelineType.Unclassified && report.getApproval_status() == 4)) {
                    holder.centerLayout.setVisibility(View.GONE);

                } else if (holder.centerLayout.getVisibility() == View.GONE) {
                    holder.centerLayout.setVisibility(View.VISIBLE);
                    // Fade in the center counters.
                    AlphaAnimation fadeIn = PassengerUtils.createFadeAnimation(0, 1, 800);
                    holder.centerLayout.startAnimation(fadeIn);
                }
                holder.tripsValue.animateText(activity, null, (float) stats.getTrips_count(), 0, null, null);

                boolean useImperial = PassengerUtils.isImperialCountry(realm, activity);

                // Total distance is passed through convertMeters for the imperial or metric unit
                // labelled below, then rounded to a whole number before animating.
                holder.kmValue.animateText(activity, null, (float) Math.round(ExpenseTagUtils.convertMeters(useImperial, Double.valueOf(stats.getTotal_distance().longValue())).doubleValue()), 2, null, null);

                holder.expensesValue.animateValue(activity, stats.getMileage_expenses().getValue(), stats.getMileage_expenses().getCurrency(), format);
                if (PassengerUtils.isImperialCountry(realm, activity)) {
                    holder.km_value_text.setText(activity.getString(R.string.mi));
                } else {
                    holder.km_value_text.setText(activity.getString(R.string.km));
                }

                // After 3 s the displayed counter texts are stored as snapshots for the next bind.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        kmSnapshot = holder.kmValue.getText().toString();
                        tripsSnapshot = holder.tripsValue.getText().toString();
                        expensesSnapshot = holder.expensesValue.getText().toString();
                    }
                }, 3000);

                // A currency symbol longer than two characters replaces the Expenses label under
                // the counter.
                if (ExpenseTagUtils.currencySymbol(activity, stats.getMileage_expenses().getCurrency()).length() > 2) {
                    holder.expensesValueText.setText(ExpenseTagUtils.currencySymbol(activity, stats.getMileage_expenses().getCurrency()));
                } else {
                    holder.expensesValueText.setText(activity.getString(R.string.Expenses));
                }
            }

        } catch (Exception e) {
            timber.log.Timber.tag("psngr.timeline").d(e, "ERROR updateHeaderCounters");
        } finally {
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * Distance mode shows converted business and personal distances; percent mode shows the
     * business share and its remainder. The percent division runs on longs before conversion to
     * float, so the share is truncated: 2,500 m expensed of 10,000 m gives 25 and 75, 3,333 of
     * 10,000 gives 33 and 67. Nothing is drawn when the report is missing.
     */
    private void updatePercentageBar(ViewHolder holder, Realm realm) {
        Report report = realm.where(Report.class).equalTo("id", reportId).findFirst();
        if (report != null) {
            PaginationTrips paginationTrips = report.getPagination(timelineType);
            PSTripsStats stats = null;
            if (paginationTrips != null && paginationTrips.getStats() != null) {
                stats = paginationTrips.getStats();
            }

            if (timelineType == TripsTimelineType.Unclassified && this.unclassifiedStats != null) {
                stats = this.unclassifiedStats;
            }
            switch (sortMode) {

                case distance:
                    boolean useImperial = PassengerUtils.isImperialCountry(realm, activity);
                    double expensedDistance = stats.getExpensed_distance().longValue();
                    float businessMeters = Math.round(ExpenseTagUtils.convertMeters(useImperial, Double.valueOf(expensedDistance)).doubleValue());
                    // Personal distance is the total minus the expensed distance, converted and
                    // rounded the same way.
                    float personalMeters = Math.round(ExpenseTagUtils.convertMeters(useImperial, Double.valueOf(stats.getTotal_distance().longValue() - expensedDistance)).doubleValue());
                    holder.businessValue.animateText(activity, null, businessMeters, 0, null, null);
                    String measurementUnit = "";
                    if (useImperial) {
                        measurementUnit = activity.getString(R.string.Miles).toLowerCase();
                    } else {
                        measurementUnit = activity.getString(R.string.km).toLowerCase();
                    }
                    holder.businessPostfix.setText(measurementUnit);
                    holder.personalValue.animateText(activity, null, personalMeters, 0, null, null);
                    holder.personalPostfix.setText(measurementUnit);
                    break;
                case percent:
                    float businessPercentage = stats.getExpensed_distance() * 100L / stats.getTotal_distance();
                    holder.businessValue.animateText(activity, null, businessPercentage, 0, null, null);
                    holder.businessPostfix.setText("%");
                    holder.personalValue.animateText(activity, null, 100 - businessPercentage, 0, null, null);
                    holder.personalPostfix.setText("%");
                    break;
            }
        }
    }

    /**
     * True only in report mode when the report exists, has status 1 and belongs to the current
     * user.
     */
    private boolean isOwnFlaggedReport(Realm realm) {
        Report report = null;
        if (reportId != null) {
            report = realm
                    .where(Report.class)
                    .equalTo("id", reportId)
                    .findFirst();
            if (report != null && report.getApproval_status() == 1 && report.isOwn(activity))
                return true;
            else return false;

        } else return false;
    }

    /**
     * True only in report mode when the report exists, belongs to someone else and has status 1, 2
     * or 3.
     */
    private boolean isOthersReport(Realm realm) {
        Report report = null;
        if (reportId != null) {
            report = realm
                    .where(Report.class)
                    .equalTo("id", reportId)
                    .findFirst();
            if (report != null && (report.getApproval_status() == 3 || report.getApproval_status() == 2 || report.getApproval_status() == 1) && !report.isOwn(activity))
                return true;
            else return false;
        } else return false;
    }

    /**
     * Makes the view visible and slides it in from one full width to the left (slideToLeft) or
     * right to its resting place over duration ms. When the animation ends the listener receives
     * an empty string.
     */
    private void slideView(View view, int duration, boolean slideToLeft, StringSelectionListener listener) {
        view.setVisibility(View.VISIBLE);
        Float fromX = 1f;
        if (slideToLeft) fromX = -1f;

        TranslateAnimation slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        slideAnimation.setDuration(duration);
        slideAnimation.setStartOffset(0);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.onStringSelected("");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(slideAnimation);
    }

    /**
     * Removes this row's trip id and its merge partner's id from mergeIds, when the trip still
     * exists in Realm.
     */
    private void clearMergeState(Realm realm, ViewHolder holder) {
        PSTrip trip = PSTrip.getTripByID(realm, holder.swipeLayout.getItemID());
        if (trip != null && trip.isValid()) {
            if (mergeIds != null) {
                if (mergeIds.contains(trip.getId())) {
                    mergeIds.remove(trip.getId());
                }
                if (trip.getMerge_with() != null && mergeIds.contains(trip.getMerge_with())) {
                    mergeIds.remove(trip.getMerge_with().toString());
                }
            }
        }
    }

    /**
     * In timeline mode it shows the red overlay, slides it in and then shows the confirm view. For
     * an own flagged report the arrows are switched off and the confirm is restyled: delete=true
     * asks to resubmit in blue, false to remove in red. Outside timeline mode the row position
     * goes to the listener as "delete".
     */
    public void slideToDelete(ViewHolder holder, boolean delete) {

        if (timeline) {
            holder.swipeToTagText.setText("");
            holder.greenView.setVisibility(View.VISIBLE);
            holder.greenView.setVisibility(View.VISIBLE);
            holder.greenView.setBackgroundResource(R.color.error_color);

            boolean ownFlaggedReport = isOwnFlaggedReport(RealmManager.getThreadRealm());

            RealmManager.closeForCurrentThread();

            if (ownFlaggedReport) {
                arrowsEnabled = false;
                arrowHidden = true;
                notifyTripDetailsHeaderChanged();

                if (delete) {
                    holder.deleteView.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorApprovalStatusNew));
                    holder.deleteText.setText(activity.getString(R.string.report_resubmit_trip));
                    holder.greenView.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorApprovalStatusNew));
                    holder.deleteNo.setBackgroundResource(R.drawable.blue_stroke_selector);
                    holder.deleteOk.setBackgroundResource(R.drawable.blue_stroke_selector);
                } else {
                    holder.deleteText.setText(activity.getString(R.string.report_remove_trip));
                    holder.deleteView.setBackgroundResource(R.color.red);
                    holder.deleteNo.setBackgroundResource(R.drawable.red_stroke_selector);
                    holder.deleteOk.setBackgroundResource(R.drawable.red_stroke_selector);
                }


            }

            try {
                // delete also sets the slide direction: true slides in from the left, false from
                // the right.
                slideView(holder.greenView, 400, delete, tripId -> showDeleteConfirm(holder, delete, tripId));
            } catch (Exception e) {
                timber.log.Timber.tag("psngr.timeline").d(e, "ERROR TripsAdapter slide to delete trip");
            }
        } else {
            actionListener.onVarargs("delete", holder.swipeLayout.getPosition());
        }

    }

    /**
     * Alpha is set to 0 at once so the view stays hidden until its animator starts, including any
     * start delay.
     */
    protected Animator[] createEntranceAnimators(View view) {
        view.setAlpha(0f);
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        };
    }

    /**
     * Rebinds only the first item of the given class and stops there.
     */
    public void notifyItemOfType(Class clazz) {
        for (int i = 0; i < this.items.size(); i++) {
            if (clazz.isInstance(this.items.get(i))) {
                this.notifyItemChanged(i);
                return;
            }

        }
    }

    /**
     * Walks the attached children in layout order and returns the first trip-layout holder whose
     * date header section is visible, or null. Other holder types fail the class check, and
     * exceptions are swallowed per child.
     */
    public View findVisibleDateHeader() {

        int childCount = this.recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {

            try {
                Class dateHeaderHolder = ViewHolder.class;

                Object item = this.recyclerView.getChildViewHolder(this.recyclerView.getChildAt(i));

                if (dateHeaderHolder.isAssignableFrom(item.getClass())) {
                    ViewHolder holder = (ViewHolder) item;
                    if (holder.dateHeaderContainer.getVisibility() == View.VISIBLE) {
                        return holder.dateHeaderContainer;
                    }
                }


            } catch (Exception ignored) {

            }


        }
        return null;
    }

    /**
     * Rebinds the first PlainStickyItem, which is the stats header row.
     */
    public void notifyTripDetailsHeaderChanged() {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) instanceof PlainStickyItem) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Returns the backing list itself; callers that change it must send the matching notify call.
     */
    public ArrayList getItems() {
        return this.items;
    }

    /**
     * Resolves the last trip id in list order to a trip, or returns null when there are no trips.
     */
    public PSTrip getLastTrip(Realm realm) {
        ArrayList tripIDS = getTripIds();

        ListIterator listIterator = tripIDS.listIterator(tripIDS.size());

        if (listIterator.hasPrevious()) {

            PSTrip trip = PSTrip.getTripByID(realm, (String) listIterator.previous());

            return trip;
        }
        return null;
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the item and, when it was the only trip between two headers, the header above it
     * too, so no empty day remains. For example with [.., H1, t, H2] and t at 3, t goes first,
     * then H1 at 2. Positions 0 and 1 take only the plain path. Out-of-range positions are
     * ignored.
     */
    public void removeItem(int position) {
        if (position < this.items.size()) {
            if (position > 1) {
                if (this.items.get(position - 1) instanceof StickyHeader && position < this.items.size() - 1 && this.items.get(position + 1) instanceof StickyHeader) {
                    this.items.remove(position);
                    notifyItemRemoved(position);
                    this.items.remove(position - 1);
                    notifyItemRemoved(position - 1);
                } else {
                    this.items.remove(position);
                    notifyItemRemoved(position);
                }
            } else {
                this.items.remove(position);
                notifyItemRemoved(position);
            }

            // The range rebind refreshes positions that later rows captured at bind time, such as
            // their swipe layout positions and dismiss handlers.
            notifyItemRangeChanged(position, getItemCount());
            notifyTripDetailsHeaderChanged();
        }
    }

    /**
     * Cancels the hint timer and purges its cancelled tasks; a no-op when no timer was made.
     */
    public void cancelSwipeHintTimer() {
        if (swipeHintTimer != null) {
            swipeHintTimer.cancel();
            swipeHintTimer.purge();
        }
    }

    /**
     * An incident shows only outside tutorial mode and only while the filters' Classification
     * section is selected; otherwise null.
     */
    public StatusIncident getStatusPageItem() {
        Optional<StatusIncident> incident = IncidentFetcher.getInstance().findCurrentIncident(activity);
        if (incident.isPresent()) {
            if (!this.tutorialMode) {
                if (TripFilters.getInstance().selectedSection == TripFilters.Section.Classification) {
                    return incident.get();
                }
            }
        }
        return null;
    }

    /**
     * Ignores null or unknown ids; otherwise removes through removeItem, which also drops an
     * emptied date header.
     */
    public void removeTripById(String tripId) {
        if (tripId == null) return;

        com.annimon.stream.Optional indexOfTrip = findPositionOfTrip(tripId);

        if (indexOfTrip.isPresent()) {

            this.removeItem((Integer) indexOfTrip.get());

        }
    }

    /**
     * Returns the filters tooltip row that reloadTrips adds in timeline mode.
     */
    public TripFiltersTooltipItem getTooltipItem() {
        return (TripFiltersTooltipItem) this.items.stream().filter(i -> i instanceof TripFiltersTooltipItem).findFirst().get();
    }

    /**
     * Replaces all local status edits with the values seeded when trips were first added.
     */
    public void resetApprovalStatus() {
        this.tripApprovalStatus.clear();
        this.tripApprovalStatus.putAll(this.savedApprovalStatus);

    }

    /**
     * Collects trip ids in list order, skipping every non-String row.
     */
    public ArrayList getTripIds() {

        ArrayList tripIds = new ArrayList();

        for (Object obj : this.items) {
            if (obj instanceof String) tripIds.add((String) obj);
        }

        return tripIds;
    }

    public ArrayList getReportTrips() {
        return reportTrips;
    }

    public void setApprovalSwipeOnly(boolean approvalSwipeOnly) {
        this.approvalSwipeOnly = approvalSwipeOnly;
    }

    public ArrayList getPendingTrips() {
        return pendingTrips;
    }

    /**
     * Hiding is always accepted; showing is refused while arrowsEnabled is false.
     */
    public void setArrowHidden(boolean arrowHidden) {
        if (!arrowHidden && !arrowsEnabled) {
            return;
        }
        this.arrowHidden = arrowHidden;
    }

    public ArrayList getSecondaryTrips() {
        return secondaryTrips;
    }

    /**
     * Tapping the view opens the approval history for the current report id.
     */
    public void setHistoryOnClick(TextView view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PSReportHistoryActivity.class);
                intent.putExtra("id", reportId);
                activity.startActivity(intent);
            }
        });
    }

    public HashMap getTripApprovalStatus() {
        return tripApprovalStatus;
    }

    /**
     * Runs queued removals one at a time; while one runs, calls retry after 450 ms. The head's
     * current index is found by id. Outside reports a trip still in the tab's cached filter is
     * only rebound; otherwise it is removed, with an emptied date header. 450 ms later its overlay
     * hides and the next entry runs. With an empty queue the screen is told "refresh_stats" in
     * report mode, "tutorial" in tutorial mode, else "reset".
     */
    public void processRemovalQueue() {


        if (removalInProgress == false) {
            try {


                if (removalQueue != null && removalQueue.size() > 0) {

                    removalInProgress = true;

                    final RemovalAnimationQueueModel model = (RemovalAnimationQueueModel) removalQueue.get(0);

                    Boolean processModel = false;
                    for (int i = 0; i < items.size(); i++) {
                        if (this.items.get(i) instanceof String && model.getId().equals((String) items.get(i))) {
                            model.setPosition(i);
                            processModel = true;
                            break;
                        }
                    }

                    Realm realm = RealmManager.getThreadRealm();
                    PSTrip trip = PSTrip.getTripByID(realm, model.getId());

                    boolean shouldRemove = true;
                    if (reportId == null && trip != null) {
                        // Outside report mode the cache decides: a trip that still matches the
                        // tab's filter, e.g. after retagging on the All tab, stays in place.
                        shouldRemove = !(TimelineCache.getInstance().getTripsForFilter(timelineType, year, realm).contains(trip));
                    }

                    if (processModel == true) {
                        int position = model.getPosition();

                        if (!shouldRemove) {
                            notifyItemChanged(position);
                        } else {
                            // The header above is also removed when the trip is the only one
                            // between two headers, or the last item directly after a header; e.g.
                            // [stats, H, t] with t at 2 removes t and then H.
                            if ((position > 1 && items.get(position - 1) instanceof StickyHeader && position < items.size() - 1 && items.get(position + 1) instanceof StickyHeader)
                                    || (position == items.size() - 1 && items.get(position - 1) instanceof StickyHeader)) {
                                this.items.remove(position);
                                notifyItemRemoved(position);

                                this.items.remove(position - 1);
                                notifyItemRemoved(position - 1);
                            } else {
                                this.items.remove(model.getPosition().intValue());
                                notifyItemRemoved(model.getPosition());
                            }
                        }

                        new Handler().postDelayed(new Runnable() {


                            @Override
                            public void run() {

                                model.getViewHolder().greenView.setVisibility(View.INVISIBLE);
                                removalInProgress = false;
                                processRemovalQueue();
                            }
                        }, 450);
                    } else removalInProgress = false;

                    // The head leaves the queue as soon as its animation is scheduled, whether or
                    // not the trip was found in the list.
                    removalQueue.remove(0);

                } else {
                    removalInProgress = false;

                    if (reportId != null) {
                        actionListener.onVarargs("refresh_stats");
                    } else if (tutorialMode) {
                        actionListener.onVarargs("tutorial");
                    } else {
                        actionListener.onVarargs("reset");
                    }


                }

            } catch (Exception e) {
                timber.log.Timber.tag("psngr.timeline").d(e, "ERROR goThroughRemovalQueue");
                // On error the head is dropped so the queue does not stall on the same entry.
                removalInProgress = false;
                removalQueue.remove(0);
            } finally {
                RealmManager.closeForCurrentThread();
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    processRemovalQueue();
                }
            }, 450);
        }
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * Opens the tags screen for a valid, taggable trip outside tutorial mode, with a slide-up
     * transition, and asks the screen to reload right away.
     */
    public void openTagsActivity(PSTrip trip) {
        if (!(this.tutorialMode) && trip != null && trip.isValid() && this.isTaggable(trip)) {
            Intent intent = new Intent(activity, PSTagsActivity.class);
            intent.putExtra("id", trip.getId());
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
            this.actionListener.onVarargs("reload");
        }
    }

    public void setLastAnimatedPosition(int pos) {
        lastAnimatedPosition = pos;
    }

    /**
     * True when any String row equals the trip's id.
     */
    public boolean containsTrip(PSTrip trip) {
        return com.annimon.stream.Stream.of(this.items)
                .filter(item -> (item instanceof String) && (((String) item).contentEquals(trip.getId())))
                .count() > 0;
    }

    public void setProgressView(View view) {
        this.progressView = view;
    }

    /**
     * Flashes the trip's card from translucent merge blue to the surface colour over 1 s. Only
     * rows currently laid out are affected; ids not in the list are ignored.
     */
    public void highlightTrip(String tripId) {
        if (tripId == null) return;

        com.annimon.stream.Optional indexOfTrip = findPositionOfTrip(tripId);

        if (indexOfTrip.isPresent()) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View view = manager.findViewByPosition((Integer) indexOfTrip.get());
            if (view != null && view.findViewById(R.id.container3) != null) {
                View v = view.findViewById(R.id.container3);
                v.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorMergeBlueTranslucent));
                int colorFrom = ThemeUtils.resolveThemeColor(activity, R.attr.colorMergeBlueTranslucent);
                int colorTo = ThemeUtils.resolveThemeColor(activity, R.attr.colorSurface);
                // ArgbEvaluator interpolates each channel between the two resolved colours.
                ObjectAnimator colorAnimation = ObjectAnimator.ofObject(v, "backgroundColor", new ArgbEvaluator(), Color.argb(Color.alpha(colorFrom), Color.red(colorFrom), Color.green(colorFrom), Color.blue(colorFrom)), Color.argb(Color.alpha(colorTo), Color.red(colorTo), Color.green(colorTo), Color.blue(colorTo)));
                colorAnimation.setDuration(1000);
                colorAnimation.start();


            }
        }

    }

    /**
     * Invalidates cached stats for the year of the trip's departure (stored in seconds, hence the
     * 1000 factor) and the current tab, so the next read recomputes them. A trip departing in an
     * earlier year invalidates that year's stats, not the current year's.
     */
    public void refreshTripStats(ViewHolder holder, PSTrip trip) {

        Calendar statsInstance = new GregorianCalendar();
        statsInstance.setTimeInMillis(trip.getDeparture_time() * 1000);
        int tripYear = statsInstance.get(Calendar.YEAR);

        PSTripsStats yearStats = trip.getRealm().where(PSTripsStats.class)
                .equalTo("year", tripYear)
                .equalTo("type", timelineType.getOrdinal())
                .findFirst();

        if (yearStats != null) {
            String statsId = yearStats.getId();
            TimelineCache.getInstance().invalidateItem(statsId);

        }
    }

    public void setReportId(Integer reportId) {
        this.reportId = reportId;
    }

    public boolean isApprovalSwipeOnly() {
        return approvalSwipeOnly;
    }

    public void setSwipeHint(boolean hint) {
        updateSwipeHint(hint, false);
    }

    /**
     * Inserts a survey card directly after the tooltip row, or updates the existing card's title,
     * subtitle and icon in place.
     */
    @Override
    public void onSurveyAvailable(Survey survey) {

        TripFiltersTooltipItem tooltipItem = getTooltipItem();

        StickyInfoItem infoItem = findNotificationItem();
        if (infoItem == null) {
            int index = this.items.indexOf(tooltipItem) + 1;
            this.items.add(index, new StickyInfoItem(survey.getName(), survey.getTitle(), survey.getUrl(), 2131231246));
            notifyItemInserted(index);
        } else {
            infoItem.title = survey.getName();
            infoItem.subtitle = survey.getTitle();
            infoItem.level = 2131231246;
            notifyItemChanged(this.items.indexOf(infoItem));
        }


    }

    /**
     * Sets the hint flag and, when forceRefresh is true, rebinds all rows so the flag takes
     * effect; errors are logged.
     */
    public void updateSwipeHint(boolean hint, boolean forceRefresh) {
        try {
            this.swipeHint = hint;
            if (forceRefresh)
                notifyDataSetChanged();
        } catch (Exception e) {
            timber.log.Timber.tag("psngr.timeline").d(e, "Could not set the swipe hint.");
        }
    }

    /**
     * Aborted trips, and trips with approval status 2, 3 or 5, cannot be tagged.
     */
    public boolean isTaggable(PSTrip trip) {
        if (!trip.isAborted()) {
            return (trip.getApproval_status() != 5 && trip.getApproval_status() != 2 && trip.getApproval_status() != 3);
        }
        return false;

    }

    public void setSkipHeaderAnimation(boolean skip) {
        skipHeaderAnimation = skip;
    }

    @Override
    public List getAdapterData() {
        return this.items;
    }

    public boolean isRemovalInProgress() {
        return removalInProgress;
    }

    /**
     * Removes the first survey or promotion card, if any.
     */
    @Override
    public void onSurveyRemoved() {
        StickyInfoItem infoItem = findNotificationItem();

        if (infoItem != null) {
            int index = this.items.indexOf(infoItem);

            this.items.remove(infoItem);
            notifyItemRemoved(index);
        }
    }

    public void setHintMode(int mode) {
        hintMode = mode;
    }

    /**
     * Promotion cards are created non-dismissable and carry the image URL in buttonText, which
     * onBindViewHolder loads when level is not positive.
     */
    @Override
    public void onPromotionAvailable(Promotion promotion) {
        TripFiltersTooltipItem tooltipItem = getTooltipItem();
        StickyInfoItem infoItem = findNotificationItem();

        if (infoItem == null) {
            int position = this.items.indexOf(tooltipItem) + 1;
            StickyInfoItem info = new StickyInfoItem(null, promotion.getActionUrlValue(), promotion.getMessageText(), promotion.getImage_url());
            info.enabled = false;
            this.items.add(position, info);
            notifyItemInserted(position);

        } else {
            infoItem.subtitle = promotion.getActionUrlValue();
            infoItem.title = null;
            infoItem.buttonText = promotion.getImage_url();
            notifyItemChanged(this.items.indexOf(infoItem));
        }
    }

    public void setSwipeOffset(int offset) {
        swipeOffset = offset;
    }

    @Override
    public void onPromotionRemoved() {
        // Promotions share the card slot with surveys, so removal is the same.
        onSurveyRemoved();
    }

    /**
     * Returns whether the tab actually changed, so callers can skip a reload.
     */
    public boolean setTimelineType(TripsTimelineType type) {
        boolean changed = this.timelineType != type;
        this.timelineType = type;
        return changed;
    }

    /**
     * Builds new notes, animates the tag, then patches the notes; nothing happens while an overlay
     * is visible. With replaceExpenseTags it returns if the tag is already present, else strips
     * every expense tag and prepends the new one: if "#work" is an expense tag, "#work lunch"
     * tagged "#private" becomes "#private  lunch". Otherwise the personal tag is stripped and the
     * tag prepended; null notes, or notes already holding the tag, become the tag alone.
     */
    public void tagTrip(ViewHolder holder, String tag, boolean replaceExpenseTags) {
        if (holder.deleteView.getVisibility() != View.VISIBLE && holder.greenAddMileage.getVisibility() != View.VISIBLE && holder.greenView.getVisibility() != View.VISIBLE) {
            PSTrip trip = PSTrip.getTripByID(RealmManager.getThreadRealm(), holder.swipeLayout.getItemID());
            if (trip != null) {
                String notes;
                if (replaceExpenseTags) {
                    String currentNotes = trip.getNotes();
                    if (currentNotes == null) {
                        currentNotes = "";
                    }
                    if (currentNotes.contains(tag)) {
                        return;
                    }
                    for (String expenseTag : trip.expenseTags()) {
                        currentNotes = currentNotes.replace(expenseTag, "");
                    }
                    notes = tag + " " + currentNotes;
                } else if (trip.getNotes() != null && !trip.getNotes().contains(tag)) {
                    notes = tag + " " + trip.getNotes().replace("#" + ExpenseTagUtils.personalTag(activity), "");
                } else {
                    notes = tag;
                }
                try {
                    swipeHint = false;
                    swipeEnabled = false;
                    cancelSwipeHintTimer();
                    holder.swipeToTagText.setTextSize(18);
                    holder.swipeToTagText.setVisibility(View.GONE);
                    holder.greenView.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, android.R.attr.colorPrimary));
                    holder.swipeToTagText.setText(activity.getString(R.string.trip_tagging_as, tag));
                    // The personal tag slides in from the right in gray, the charity tag from the
                    // right in orange, and every other tag from the left in the primary colour.
                    if (timeline) {
                        // The personal and alternative tags slide in from the right with their own color.
                        boolean slideToLeft;
                        if (tag.contains(ExpenseTagUtils.personalTag(activity))) {
                            holder.greenView.setBackgroundResource(R.color.non_expensed_gray);
                            slideToLeft = false;
                        } else if (!tag.contains(ExpenseTagUtils.charityTag(activity))) {
                            slideToLeft = true;
                        } else {
                            holder.greenView.setBackgroundResource(R.color.orange);
                            slideToLeft = false;
                        }
                        // Cached stats are invalidated before the notes change so the header
                        // recomputes them afterwards.
                        refreshTripStats(holder, trip);
                        holder.greenView.setVisibility(View.VISIBLE);
                        try {
                            slideView(holder.greenView, 400, slideToLeft, new TagFadeInCallback(this, holder, notes));
                        } catch (Exception e) {
                            timber.log.Timber.tag("psngr.timeline").d(e, "ERROR TripsAdapter slide to classify");
                            // If the animation cannot start, the notes are patched directly.
                            patchTripNotes(holder, notes);
                        }
                    } else {
                        refreshTripStats(holder, trip);
                        patchTripNotes(holder, notes);
                    }
                    RealmManager.closeForCurrentThread();
                } catch (Exception e) {
                    timber.log.Timber.tag("psngr.timeline").d(e, "ERROR in trip setTag");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position).getCode();
    }

    /**
     * Active trips delegate to PassengerUtils. Other trips format listDistance as km, or multiply
     * it by KM_TO_MILES and label it mi for imperial countries. The value returned is the one
     * shown, converted or not; errors are logged and the input is returned.
     */
    public Double showTripDistance(ViewHolder holder, PSTrip trip, Double listDistance) {
        try {
            if (trip.isActive()) {
                PassengerUtils.showTripDistance(trip.getRealm(), activity, holder.distance, trip);
            }
            else {
                String unit = activity.getResources().getString(R.string.km);
                if (PassengerUtils.isImperialCountry(trip.getRealm(), activity)) {
                    listDistance = listDistance * ExpenseTagUtils.KM_TO_MILES.floatValue();
                    unit = activity.getResources().getString(R.string.mi);
                }

                Object[] formatParams = new Object[]{("" + PassengerUtils.formatDistance(listDistance, true)), unit};
                holder.distance.setText(String.format(Locale.getDefault(), "%s %s", formatParams));


            }
        } catch (Exception e) {
            timber.log.Timber.tag("psngr.timeline").d(e, "ERROR TripsAdapter setTripDistance");
        }
        return listDistance;
    }

    public void setTripSelectListener(RVTripsAdapter.TripSelectListener tripSelectListener) {
        this.tripSelectListener = tripSelectListener;
    }

    public void setUnclassifiedStats(PSTripsStats unclassifiedStats) {
        this.unclassifiedStats = unclassifiedStats;
    }


    public void setReportTrips(ArrayList tripIds) {
        reportTrips = tripIds;
    }


    public void setPendingTrips(ArrayList tripIds) {
        pendingTrips = tripIds;

    }

    public void setSecondaryTrips(ArrayList tripIds) {
        secondaryTrips = tripIds;
    }

    /**
     * Entering tutorial mode disables swipes; leaving it clears the header padding flag.
     */
    public void setTutorialMode(boolean mode) {
        this.tutorialMode = mode;
        if (!mode) paddingEnabled = false;
        else {
            swipeEnabled = false;
        }
    }

    /**
     * Binds one row by item type, preferring the holder's absolute adapter position over the
     * passed one. Survey cards and alerts bind and return. The shared trip layout shows exactly
     * one of its sections (tooltip, status page, stats header, date header or trip card) and hides
     * the rest, because holders are recycled across these item kinds. The report is looked up once
     * for the whole bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int trueIndex = position;
        if (viewHolder.getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
            trueIndex = viewHolder.getAbsoluteAdapterPosition();
        }
        ItemType indexType = getItemType(trueIndex);
        Object rowItem = this.items.get(trueIndex);

        Realm realm = RealmManager.getThreadRealm();
        Report report = null;
        if (reportId != null) {
            report = realm
                    .where(Report.class)
                    .equalTo("id", reportId)
                    .findFirst();
        }

        if (indexType == ItemType.NOTIFICATION) {
            StickyInfoItem infoItem = (StickyInfoItem) rowItem;

            NotificationViewHolder holder = (NotificationViewHolder) viewHolder;

            if (infoItem.subtitle != null) {
                holder.message.setVisibility(View.VISIBLE);
                holder.message.setText(infoItem.subtitle);
            } else {
                holder.message.setVisibility(View.GONE);
            }

            if (infoItem.title != null) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(infoItem.title);
            } else {
                holder.title.setVisibility(View.GONE);
            }

            holder.notifImage.setVisibility(View.VISIBLE);
            // level doubles as a drawable resource id. When it is not positive, the image URL held
            // in buttonText is loaded; with neither, the image is hidden.
            if (infoItem.level > 0) {
                holder.notifImage.setImageResource(infoItem.level);
            } else if (infoItem.buttonText != null) {
                ImageLoader.with(this.activity).from(infoItem.buttonText).load(holder.notifImage);
            } else {
                holder.notifImage.setVisibility(View.GONE);
            }

            holder.container.setOnClickListener((view) -> openNotificationLink(infoItem, view));

            if (infoItem.enabled) {
                holder.dismissButton.setVisibility(View.VISIBLE);
                // trueIndex is copied into an effectively final local so the dismiss lambda can
                // capture it.
                int finalPosition = trueIndex;
                holder.dismissButton.setOnClickListener((view) -> dismissNotification(infoItem, finalPosition, view));
                return;
            }
            holder.dismissButton.setVisibility(View.GONE);
            return;

        } else if (indexType == ItemType.ALERT) {

            DialogInfo info = (DialogInfo) rowItem;
            bindAlertHolder((LocalAlertViewHolder) viewHolder, info);
            return;

        } else {
            ViewHolder holder = (ViewHolder) viewHolder;
            // The tooltip row hides the other sections; bindTooltip decides whether the tooltip
            // itself shows.
            if (rowItem instanceof TripFiltersTooltipItem) {
                TripFiltersTooltipItem tripFiltersTooltipItem = (TripFiltersTooltipItem) rowItem;

                holder.tripDetailsHeader.setVisibility(View.GONE);
                holder.dateHeaderContainer.setVisibility(View.GONE);
                holder.itemContainer.setVisibility(View.GONE);
                holder.statusPageItem.setVisibility(View.GONE);

                bindTooltip(holder, tripFiltersTooltipItem, realm);


            } else if (rowItem instanceof PlainStickyHeader) {
                holder.tripDetailsHeader.setVisibility(View.GONE);
                holder.dateHeaderContainer.setVisibility(View.GONE);
                holder.itemContainer.setVisibility(View.GONE);
                holder.tripFiltersTooltip.setVisibility(View.GONE);
                StatusIncident item = getStatusPageItem();

                if (item == null) {
                    holder.statusPageItem.setVisibility(View.GONE);
                    return;
                }
                holder.statusPageItem.setVisibility(View.VISIBLE);

                holder.statusPageIncidentType.setText(item.getTypeLabel(activity));
                holder.statusPageIncidentName.setText(item.name);
                holder.statusPageIncidentDate.setText(item.formatSchedule());
                holder.statusPageIncidentStatus.setText(item.status.getValue().toUpperCase());

                holder.dismissButton.setVisibility(item.isResolved() ? View.VISIBLE : View.GONE);

                String link = item.shortLink.toString();
                boolean dismiss = item.isResolved();
                holder.dismissButton.setOnClickListener((view) -> dismissStatusPage(view));

                holder.statusPageItem.setOnClickListener((view) -> openStatusPage(link, dismiss, view));

            } else if (rowItem instanceof PlainStickyItem) {
                // Padding is reset first because tutorial mode can give this recycled holder 75 dp
                // of bottom padding.
                if (holder.tripDetailsHeader.getPaddingBottom() != 0) {
                    holder.tripDetailsHeader.setPadding(0, 0, 0, 0);
                }
                holder.tripDetailsHeader.setVisibility(View.VISIBLE);
                holder.statusPageItem.setVisibility(View.GONE);
                holder.dateHeaderContainer.setVisibility(View.GONE);
                holder.tripFiltersTooltip.setVisibility(View.GONE);
                holder.itemContainer.setVisibility(View.GONE);

                if (arrowHidden) holder.arrowContainer.setVisibility(View.GONE);
                else {
                    holder.arrowContainer.setVisibility(View.VISIBLE);
                    showArrowHint(realm, true, holder);
                }

                if (reportId != null) {
                    try {
                        // In report mode the percentage bar is hidden only on the Unclassified tab
                        // of a flagged report; on error it is shown.
                        if (timelineType != TripsTimelineType.Unclassified || report == null || report.getApproval_status() != 1)
                            holder.headerPercentageContainer.setVisibility(View.VISIBLE);
                        else holder.headerPercentageContainer.setVisibility(View.GONE);
                    } catch (Exception e) {
                        holder.headerPercentageContainer.setVisibility(View.VISIBLE);
                        timber.log.Timber.tag("psngr.timeline").d(e, "Error show percentage");
                    }
                    updateHeaderCounters(holder);
                } else {
                    holder.headerPercentageContainer.setVisibility(View.GONE);
                    if (tutorialMode) {
                        // In tutorial mode with padding enabled the header gets 75 dp of bottom
                        // padding, scaled by the screen density.
                        if (paddingEnabled)
                            holder.tripDetailsHeader.setPadding(0, 0, 0, (int) (AppState.density * 75));
                        updateHeaderCounters(holder);
                    } else {
                        updateHeaderCounters(holder);
                    }
                }

            } else if (rowItem instanceof StickyHeader) {
                holder.dateHeaderContainer.setVisibility(View.VISIBLE);
                holder.itemContainer.setVisibility(View.GONE);
                holder.tripDetailsHeader.setVisibility(View.GONE);
                holder.statusPageItem.setVisibility(View.GONE);
                holder.headerTextView.setTypeface(semiboldFont);

                // Date rows come from DateHeaderItem. A collapsed header (a day with mergeable
                // trips) shows the merge icon and opens the merge screen for that day's timestamp.
                DateHeaderItem headerItem = (DateHeaderItem) rowItem;
                String label = headerItem.label;


                holder.headerTextView.setText(label);

                Long timestamp = headerItem.timestamp;

                if (headerItem.collapsed) {
                    holder.dailyMergeIcon.setVisibility(View.VISIBLE);

                    holder.dateHeaderContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, PSMergeTripsActivity.class);
                            intent.putExtra("date", timestamp);
                            activity.startActivityForResult(intent, AppState.requestCode12045.intValue());
                            activity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                        }

                    });
                } else {
                    holder.dailyMergeIcon.setVisibility(View.GONE);
                    holder.dateHeaderContainer.setOnClickListener(null);
                }
            } else {
                holder.dateHeaderContainer.setVisibility(View.GONE);
                holder.itemContainer.setVisibility(View.VISIBLE);
                holder.tripDetailsHeader.setVisibility(View.GONE);
                holder.statusPageItem.setVisibility(View.GONE);
                // An id without a trip in Realm is logged with the whole item list and leaves the
                // row's trip section empty.
                PSTrip trip = PSTrip.getTripByID(realm, (String) rowItem);
                if (trip == null) {
                    timber.log.Timber.tag("psngr.timeline").e("ERROR null item for ID %s in trips list. All Items: %s", rowItem, this.items.toString());
                    return;
                }

                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // The entrance fade runs only while the list is scrolled to the top; each row
                // starts 75 ms after the one above, e.g. position 4 starts after 300 ms. Otherwise
                // alpha is set to 1 because a recycled view may still be transparent.
                if (animateEntrance) {

                    int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // Run the entrance animation for the newly added view.
                    Animator[] animators = createEntranceAnimators(holder.itemView);

                    if (firstVisiblePosition == 0) {
                        Animator entranceAnimator = animators[0];
                        entranceAnimator.setDuration(300);
                        entranceAnimator.setInterpolator(entranceInterpolator);
                        entranceAnimator.setStartDelay(trueIndex * 75L);
                        entranceAnimator.start();
                    } else {
                        holder.itemView.setAlpha(1.0f);
                    }
                } else {
                    holder.itemView.setAlpha(1.0f);
                }

                holder.subtitle.setTypeface(semiboldFont);

                holder.mergeDismiss.setTypeface(semiboldFont);
                holder.merge.setTypeface(semiboldFont);
                holder.subtitle.setTypeface(semiboldFont);
                holder.destination.setTypeface(regularFont);
                holder.origin.setTypeface(regularFont);
                holder.swipeToTagText.setTypeface(regularFont);
                holder.tvNotesAndTags.setText("");
                holder.greenView.setVisibility(View.INVISIBLE);
                holder.container.setVisibility(View.VISIBLE);
                holder.destination.setVisibility(View.VISIBLE);
                holder.bottomList2.setVisibility(View.VISIBLE);

                PSUser user = PSUser.current(realm, this.activity);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.subtitleLayout.getLayoutParams();


                // Merged trips show the merged icon next to the subtitle, revised trips the
                // revised icon; others clear it and hide the revision badge.
                if (trip.isMerged()) {
                    holder.subtitle.setCompoundDrawablesWithIntrinsicBounds(null, null, this.activity.getResources().getDrawable(R.drawable.icon_merged), null);

                } else if (trip.isRevised()) {
                    holder.subtitle.setCompoundDrawablesWithIntrinsicBounds(null, null, this.activity.getResources().getDrawable(R.drawable.icon_revised), null);

                } else {
                    holder.subtitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    holder.revisionContainer.setVisibility(View.GONE);
                }

                Integer altApprovalStatus = null;
                // For enterprise users viewing someone else's report, the adapter's status map
                // overrides each trip's stored status in the badge.
                if (user.isEnterprise() && report != null && !report.isOwn(activity)) {
                    altApprovalStatus = (Integer) this.tripApprovalStatus.get(trip.getId());
                }

                boolean revised = applyApprovalStyle(trip, holder.revisionContainer, holder.revisionText, holder.revisionImage, altApprovalStatus, this.activity);

                // Rows with a badge get a top margin of 5 instead of 10, both scaled by
                // AppState.density.
                params.setMargins((int) (20 * AppState.density), (int) ((revised ? 5 : 10) * AppState.density), 0, 0);
                holder.subtitleLayout.setLayoutParams(params);
                // The timeline flag is only ever set here, never cleared, on the swipe layout.
                if (timeline) holder.swipeLayout.setTimeline(timeline);

                if (!trip.isValid()) {
                    timber.log.Timber.tag("psngr.timeline").e("TripsAdapter item in position %d is invalid!", trueIndex);
                    return;
                }

                holder.swipeLayout.setVisibility(View.VISIBLE);
                holder.swipeLayout.setCompleted(true);

                String iconKey = trip.getUserVehicleIconKey();

                boolean active = false;

                // A row counts as active when its id equals the current active trip's id.
                PSTrip activeTrip = PSTrip.getActiveTrip(realm);

                if (activeTrip != null && trip.getId().contentEquals(activeTrip.getId())) {
                    active = true;
                }

                // The active trip gets the travel-mode background, white text, an animated icon
                // from its last step, and a running duration from departure to now, both in
                // seconds.
                if (active) {
                    timber.log.Timber.tag("psngr.timeline").v("RVTripsAdapter.onBindViewHolder trip %s is active", activeTrip.getId());
                    holder.tvNotesAndTags.setVisibility(View.INVISIBLE);
                    holder.leftView.setVisibility(View.INVISIBLE);
                    holder.leftView2.setVisibility(View.INVISIBLE);

                    PassengerUtils.applyActiveTravelModeBackground(this.activity, holder.container);
                    holder.bottomList2.setVisibility(View.GONE);

                    int whiteColor = R.color.white;
                    applyTextColors(holder, whiteColor, whiteColor);
                    holder.tvNotesAndTags.setTextColor(ContextCompat.getColor(activity, R.color.white));

                    holder.vehicleLabel.setTextColor(ContextCompat.getColor(activity, R.color.white));

                    holder.swipeLayout.setCompleted(false);
                    final TripStep lastActiveStep = PSTrip.getActiveTripLastStep(realm);
                    if (lastActiveStep != null && lastActiveStep.getTravel_mode() != null) {
                        // For transit the icon comes from the trip's vehicle key, and the bottom
                        // animation shows only for bus, driving or share-taxi vehicles.
                        if (lastActiveStep.travelMode() == TravelMode.TRANSIT) {
                            String extended_travel_mode = activeTrip.getVehicle();


                            holder.travelIcon.setImageResource(PassengerUtils.getTravelModeDrawable(activeTrip.getUserVehicleIconKey()));
                            if (extended_travel_mode.contains("BUS") || extended_travel_mode.contains("DRIVING") || extended_travel_mode.contains("SHARE_TAXI")) {
                                holder.travelIconBottom.setImageResource(R.drawable.bottom_anim);
                                holder.travelIconBottom.setVisibility(View.VISIBLE);
                                holder.travelIconBottom.refreshAnimation();
                            }
                        } else {
                            // Without a beacon, the last step's vehicle icon key replaces the
                            // trip's own key.
                            if (trip.getBeacon() == null)
                                iconKey = lastActiveStep.getUserVehicleIconKey();


                            holder.travelIcon.setImageResource(PassengerUtils.getTravelModeDrawable(iconKey));
                            if (iconKey.contains("TRANSIT") || iconKey.contains("DRIVING")) {

                                holder.travelIconBottom.setImageResource(R.drawable.bottom_anim);
                                holder.travelIconBottom.setVisibility(View.VISIBLE);
                                holder.travelIconBottom.refreshAnimation();
                            } else {
                                holder.travelIconBottom.setVisibility(View.GONE);
                            }
                        }
                        holder.travelIcon.refreshAnimation();
                    } else {
                        holder.travelIcon.setImageResource(R.drawable.icon_no_travel_mode);
                    }

                    long currentTimestamp = System.currentTimeMillis() / 1000;

                    holder.subtitle.setText(PassengerUtils.formatDuration(currentTimestamp - activeTrip.getDeparture_time(), this.activity));
                    holder.expensesText.setTextColor(this.activity.getResources().getColor(R.color.white));

                    if (trip.getBeacon() != null) {
                        holder.blePic.setVisibility(View.VISIBLE);
                        holder.blePic.setImageResource(R.drawable.icon_bluetooth);
                        holder.blePic.setBackgroundResource(R.drawable.rounded_white_all);
                    } else holder.blePic.setVisibility(View.GONE);
                } else {
                    holder.container.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, R.attr.colorSurface));
                    holder.tvNotesAndTags.setVisibility(View.VISIBLE);
                    holder.expensesText.setTextColor(ThemeUtils.resolveThemeColor(activity, android.R.attr.colorPrimary));
                    holder.travelIconBottom.setVisibility(View.GONE);

                    // The hint row is the first trip row, with 3 as fallback.
                    Integer firstIndex = (Integer) this.findFirstTripIndex().get();


                    int drawdown;
                    if (firstIndex != null) {
                        drawdown = firstIndex;
                    } else {
                        drawdown = 3;
                    }

                    // A running hint timer is cancelled when the hint row rebinds, so
                    // scheduleHintTimer below starts a fresh one instead of adding a second.
                    if (this.swipeHintTimer != null && trueIndex == drawdown) {
                        this.swipeHintTimer.cancel();
                        this.swipeHintTimer.purge();
                    }

                    scheduleHintTimer(holder, trueIndex, drawdown);

                    // Rows before lastAnimatedPosition show the left bar at once; others fade it
                    // in over 300 ms.
                    if (trueIndex < lastAnimatedPosition) {
                        holder.leftView.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            holder.leftView.setVisibility(View.VISIBLE);
                            AlphaAnimation a1 = PassengerUtils.createFadeAnimation(0, 1, 300);

                            holder.leftView.startAnimation(a1);
                        } catch (Exception e) {
                            timber.log.Timber.tag("psngr.timeline").d(e, "ERROR setVisibility on view");
                            holder.leftView.setVisibility(View.VISIBLE);
                        }
                    }
                    holder.leftView2.setVisibility(View.INVISIBLE);
                    holder.tvNotesAndTags.setTextColor(ThemeUtils.resolveThemeColor(activity, android.R.attr.textColorSecondary));
                    holder.leftView2.setBackgroundColor(ThemeUtils.resolveThemeColor(activity, android.R.attr.colorPrimary));
                    applyTextColors(holder, android.R.attr.textColorPrimary, android.R.attr.textColorSecondary);

                    holder.travelIcon.setImageResource(PassengerUtils.getTravelModeIcon(trip.getUserVehicleIconKey()));
                    holder.subtitle.setText(PassengerUtils.formatTimeRange(this.activity, trip.getDeparture_time(), trip.getArrival_time(), false));

                    if (trip.getBeacon() != null) {
                        holder.blePic.setVisibility(View.VISIBLE);
                        holder.blePic.setImageResource(R.drawable.icon_bluetooth_blue);
                        holder.blePic.setBackgroundResource(R.drawable.rounded_blue_all);

                    } else holder.blePic.setVisibility(View.GONE);
                }
                // The categorize prompt is the default notes text; styleNotes replaces it when the
                // trip has notes or tags.
                if (!tutorialMode && !trip.isAborted())
                    holder.tvNotesAndTags.setText(this.activity.getString(R.string.trip_owntrip_categorize_prompt));

                holder.vehicleLabel.setVisibility(View.VISIBLE);
                holder.vehicleLabel.setText("");
                // Aggregate reports show the owner's name; otherwise transit shows its main line,
                // walking or no vehicle hides the label, and other modes show the vehicle's short
                // name.
                if (aggregateReport) {
                    holder.vehicleLabel.setText(trip.getOwner().getFullName());
                } else {
                    if (trip.travelMode() == TravelMode.TRANSIT) {
                        holder.vehicleLabel.setText(trip.mainTransitLine());
                    } else {
                        if (trip.travelMode() == TravelMode.WALKING || trip.dominantUserVehicle() == null) {
                            holder.vehicleLabel.setVisibility(View.GONE);
                        } else {
                            holder.vehicleLabel.setText(trip.dominantUserVehicle().getShortName());
                        }
                    }
                }
                // The swipe colour is reset to expired on every bind; styleNotes may then change
                // it to non-expensed gray.
                holder.swipeLayout.setColor(R.color.expired);
                holder.leftView.setBackgroundColor(this.activity.getColor(holder.swipeLayout.getColor()));

                final TripStep activeTripLastStep = PSTrip.getActiveTripLastStep(realm);

                Destination destination = null;

                // For the active trip the destination is the explicit one, or else the last step's
                // departure stop once the trip has more than one step.
                if (active) {
                    if (activeTrip.getDestination() != null) destination = activeTrip.getDestination();
                    else if (activeTripLastStep != null && activeTripLastStep.getDeparture_stop() != null && activeTrip.getSteps().size() > 1) {
                        destination = activeTripLastStep.getDeparture_stop().getPlace();
                    }
                } else destination = trip.getDestination();

                String destinationCity = "";
                String originCity = "";

                if (destination != null && destination.getCity() != null) {

                    destinationCity = destination.getCity();

                    if (trip.getOrigin() != null && trip.getOrigin().getCity() != null) {
                        originCity = trip.getOrigin().getCity();
                    }

                }


                // When either city is unknown or both cities are equal, names are shown without
                // cities; otherwise "City, Name", e.g. "CityA, Home" and "CityB, Office".
                if (originCity.isEmpty() || destinationCity.isEmpty() || originCity.contentEquals(destinationCity)) {
                    if (destination != null && destination.getName() != null && !destination.getName().trim().isEmpty()) {
                        holder.destination.setText(destination.getName());
                    } else {
                        if (active && activeTripLastStep != null && activeTripLastStep.getTravel_mode() != null && activeTripLastStep.travelMode() != TravelMode.UNKNOWN) {
                            holder.destination.setText(String.format("%s...", activeTripLastStep.travelMode().getLocalizedName(activity)));
                        } else {
                            holder.destination.setVisibility(View.INVISIBLE);
                        }
                    }

                    if (trip.getOrigin() != null && trip.getOrigin().getName() != null) {
                        holder.origin.setText(trip.getOrigin().getName());
                    } else {
                        holder.origin.setText(originCity);
                    }
                }
                else {

                    if (trip.getOrigin() != null && trip.getOrigin().getName() != null) {
                        holder.origin.setText(originCity + ", " + trip.getOrigin().getName());
                    } else {
                        holder.origin.setText(originCity);
                    }

                    if (destination.getName() != null) {
                        holder.destination.setText(destinationCity + ", " + destination.getName());

                    } else {
                        if (active && activeTripLastStep != null && activeTripLastStep.getTravel_mode() != null && activeTripLastStep.travelMode() != TravelMode.UNKNOWN) {
                            holder.destination.setText(String.format("%s...", activeTripLastStep.travelMode().getLocalizedName(activity)));
                        } else {
                            holder.destination.setText(destinationCity);
                        }
                    }
                }




                holder.distance.setTypeface(regularFont);
                holder.expensesText.setTypeface(semiboldFont);

                holder.distance.setVisibility(View.VISIBLE);
                // The list distance comes from the trip's stats and is shown through
                // showTripDistance.
                showTripDistance(holder, trip, (double) trip.getStats().getDistance());

                // Details intent is prepared at bind time; mode reflects whether the row is
                // completed or active.
                Intent intent = new Intent();
                intent.putExtra("id", trip.getId());

                intent.putExtra("userid", "" + trip.getOwner().getId());

                if (holder.swipeLayout.isCompleted())
                    intent.putExtra("mode", "completed");
                else
                    intent.putExtra("mode", "active");

                View.OnClickListener tagsClick = v -> onTagClickActive(rowItem, holder, v);
                holder.tvNotesAndTags.setOnClickListener(tagsClick);

                holder.tvNotesAndTags.setOnClickListener(v -> onTagClickInactive(rowItem, holder, v));


                alignLeftViews(holder, holder.container);

                // Swipe wrappers and the overlay are shifted up by 6 dp, matching the 6 dp bottom
                // margin set below.
                holder.bottomWrapper2.setTranslationY(AppState.density * -6);
                holder.bottomWrapperR2.setTranslationY(AppState.density * -6);
                holder.greenView.setTranslationY(AppState.density * -6);

                holder.mergeContainer.setVisibility(View.GONE);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
                lp.setMargins(0, 0, 0, (int) (AppState.density * 6));
                holder.mainContainer.setLayoutParams(lp);


                List<MileageRates> rates = trip.getMileageRates();

                String primaryTag = ExpenseTagUtils.primaryTag(rates, this.activity);
                holder.firstSwipeText.setText(primaryTag);
                String otherTag = ExpenseTagUtils.otherTag(this.activity, rates);
                // otherTag can come back as the literal "#null"; then both swipe sides show the
                // primary tag.
                if (otherTag == null || otherTag.contentEquals("#null")) {
                    holder.secondSwipeText.setText(primaryTag);
                } else {
                    holder.secondSwipeText.setText(otherTag);
                }

                // The active trip is styled from the active-trip object, every other row from its
                // own trip.
                if (activeTrip != null && trip.getId().contentEquals(activeTrip.getId())) {
                    styleNotes(this.activity, activeTrip, holder.tvNotesAndTags, holder.expensesText, holder.firstSwipeText, holder.leftView, holder.leftView2, holder.swipeLayout, holder.swipeLayout.isCompleted());
                } else {
                    styleNotes(this.activity, trip, holder.tvNotesAndTags, holder.expensesText, holder.firstSwipeText, holder.leftView, holder.leftView2, holder.swipeLayout, holder.swipeLayout.isCompleted());
                }

                this.firstSwipeValue = holder.firstSwipeText.getText().toString();



                // Each bind re-registers the row's id, position and both drag edges on the
                // recycled swipe layout.
                holder.swipeLayout.setShowMode(MySwipeLayout.ShowMode.PullOut);
                holder.swipeLayout.setItemID(trip.getId());
                holder.swipeLayout.setPosition(trueIndex);

                holder.swipeLayout.addDrag(MySwipeLayout.DragEdge.Left, holder.bottomWrapper2);
                holder.swipeLayout.addDrag(MySwipeLayout.DragEdge.Right, holder.bottomWrapperR2);

                // The Unclassified tutorial always shows the categorize prompt on an expired bar
                // with no expenses text, before the step's swipe rules apply.
                if (this.tutorialMode == true) {


                    if (this.timelineType == TripsTimelineType.Unclassified) {
                        holder.tvNotesAndTags.setText(this.activity.getString(R.string.trip_owntrip_categorize_prompt));
                        holder.leftView.setBackgroundColor(this.activity.getResources().getColor(R.color.expired));
                        holder.expensesText.setVisibility(View.GONE);
                    }

                    switch (swipeMode) {

                        case 1: {
                            holder.swipeLayout.setLeftSwipeEnabled(false);
                            holder.swipeLayout.setRightSwipeEnabled(false);
                        }
                        break;
                        case 2: {
                            if (trueIndex == 2) {
                                holder.swipeLayout.setLeftSwipeEnabled(true);
                                holder.swipeLayout.setRightSwipeEnabled(false);
                            } else {
                                holder.swipeLayout.setLeftSwipeEnabled(false);
                                holder.swipeLayout.setRightSwipeEnabled(false);
                            }
                        }
                        break;
                        case 3: {
                            if (this.timelineType == TripsTimelineType.Unclassified) {
                                holder.swipeLayout.setLeftSwipeEnabled(false);
                                holder.swipeLayout.setRightSwipeEnabled(true);

                            } else {
                                holder.swipeLayout.setLeftSwipeEnabled(false);
                                holder.swipeLayout.setRightSwipeEnabled(false);

                            }
                        }
                        break;
                    }
                } else if (!isOwnFlaggedReport(realm) && !isOthersReport(realm)) {
                    if (trip.getTags() != null && trip.getTags().size() > 0) {
                        ColorDrawable cd = (ColorDrawable) holder.leftView.getBackground();
                        if (trip.isValid() && (trip.getMileage_expenses() != null && trip.getMileage_expenses().getValue() > 0.0f)) {
                            holder.swipeLayout.setLeftSwipeEnabled(false);
                            holder.swipeLayout.setRightSwipeEnabled(true);
                        } else {
                            holder.swipeLayout.setLeftSwipeEnabled(true);
                            holder.swipeLayout.setRightSwipeEnabled(true);
                        }
                    } else {
                        holder.swipeLayout.setLeftSwipeEnabled(true);
                        holder.swipeLayout.setRightSwipeEnabled(true);
                    }
                    if (!isTaggable(trip) || (activeTrip != null) && (trip.getId().contentEquals(activeTrip.getId()))) {
                        holder.swipeLayout.setLeftSwipeEnabled(false);
                        if (!trip.isAborted()) holder.swipeLayout.setRightSwipeEnabled(false);
                    }
                } else if (report.isOwn(this.activity)) {
                    if (trip.getApproval_status() == 1) {
                        holder.swipeLayout.setLeftSwipeEnabled(true);
                        holder.swipeLayout.setRightSwipeEnabled(true);
                    } else {
                        holder.swipeLayout.setLeftSwipeEnabled(false);
                        holder.swipeLayout.setRightSwipeEnabled(false);
                    }
                } else if (approvalSwipeOnly) {
                    int approvalStatus = trip.getApproval_status();


                    if (user.isEnterprise() && !user.canLogMileage()) {
                        approvalStatus = (Integer) this.tripApprovalStatus.getOrDefault(trip.getId(), approvalStatus);
                    }
                    if (approvalStatus == 1) {
                        holder.swipeLayout.setLeftSwipeEnabled(true);
                        holder.swipeLayout.setRightSwipeEnabled(false);
                    } else {
                        holder.swipeLayout.setLeftSwipeEnabled(false);
                        holder.swipeLayout.setRightSwipeEnabled(true);
                    }
                } else {
                    holder.swipeLayout.setLeftSwipeEnabled(false);
                    holder.swipeLayout.setRightSwipeEnabled(false);
                }

                // Swipe labels and colours depend on the report role: own flagged offers resolve
                // or remove, others' report resolve or flag, everything else the personal tag, or
                // restore for deleted trips.
                if (isOwnFlaggedReport(realm)) {
                    holder.textWrapperR.setText(this.activity.getString(R.string.report_resolve_remove));
                    holder.firstSwipeText.setText(this.activity.getString(R.string.report_resolve));
                    holder.secondSwipeText.setText(this.activity.getString(R.string.report_resolve));

                    holder.bottomWrapper2.setBackgroundColor(ThemeUtils.resolveThemeColor(this.activity, R.attr.colorApprovalStatusNew));
                    holder.leftView.setBackgroundColor(ThemeUtils.resolveThemeColor(this.activity, R.attr.colorApprovalStatusNew));
                    holder.bottomWrapperR2.setBackgroundColor(this.activity.getColor(R.color.error_color));
                } else if (isOthersReport(realm)) {
                    holder.imageWrapperR.setImageResource(R.drawable.icon_delete_white);

                    holder.textWrapperR.setText(this.activity.getString(R.string.report_flag));
                    holder.imageWrapperRDelete.setImageResource(R.drawable.icon_delete_white);
                    holder.firstSwipeText.setText(this.activity.getString(R.string.report_resolve));
                    holder.secondSwipeText.setText(this.activity.getString(R.string.report_resolve));
                    holder.bottomWrapper2.setBackgroundColor(ThemeUtils.resolveThemeColor(this.activity, R.attr.colorApprovalStatusNew));
                    holder.leftView.setBackgroundColor(ThemeUtils.resolveThemeColor(this.activity, R.attr.colorApprovalStatusNew));
                    holder.bottomWrapperR2.setBackgroundColor(ThemeUtils.resolveThemeColor(this.activity, R.attr.colorApprovalStatusFlagged));

                } else {
                    holder.imageWrapperR.setImageResource(R.drawable.icon_engineering_white);

                    String tagText = "#" + ExpenseTagUtils.personalTag(this.activity);

                    holder.textWrapperR.setText(tagText);
                    holder.leftView2.setBackgroundColor(ThemeUtils.resolveThemeColor(this.activity, android.R.attr.colorPrimary));
                    holder.bottomWrapper2.setBackgroundColor(this.activity.getColor(holder.swipeLayout.getColor()));
                    holder.bottomWrapperR2.setBackgroundColor(this.activity.getColor(holder.swipeLayout.getColor()));
                    if (trip.isDeleted()) {
                        holder.imageWrapperR.setImageResource(R.drawable.ic_undelete);
                        holder.textWrapperR.setText(this.activity.getString(R.string.Restore));
                        holder.bottomWrapperR2.setBackgroundColor(this.activity.getColor(R.color.green));
                    }
                }
                // A new TripSwipeListener is attached on every bind with the current trip and
                // position.
                holder.swipeLayout.setSwipeListener(new TripSwipeListener(this, holder, trip, rowItem, trueIndex));

                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The position is read again at click time so a row moved by later
                            // inserts still resolves the right trip id.
                            int adaptedPosition = holder.getAdapterPosition();
                            if (!tutorialMode && adaptedPosition != RecyclerView.NO_POSITION) {
                                if (holder.deleteView.getVisibility() != View.VISIBLE && holder.greenAddMileage.getVisibility() != View.VISIBLE && holder.greenView.getVisibility() != View.VISIBLE) {
                                    String id = ((String) items.get(adaptedPosition));
                                    PSTrip clickedTrip = PSTrip.getTripByID(RealmManager.getThreadRealm(), id);

                                    if (clickedTrip != null && (clickedTrip.hasDetails() || PassengerUtils.isTrackingAllowed(activity))) {

                                        startNewJourneyActivity(clickedTrip, intent);
                                    }
                                    RealmManager.closeForCurrentThread();
                                }
                            }
                        } catch (Exception e) {
                            timber.log.Timber.tag("psngr.timeline").d(e, "ERROR trying to start deleted");
                            // When the click fails, all rows rebind.
                            notifyDataSetChanged();
                        }


                    }
                };

                // The card click is not wired in tutorial mode; the swipe layout keeps the
                // listener, which checks tutorialMode itself.
                if (!tutorialMode) {
                    holder.container.setOnClickListener(clickListener);
                }

                holder.swipeLayout.setOnClickListener(clickListener);
            }

        }


        RealmManager.closeForCurrentThread();
    }

    /**
     * Shown only in the Classification section. On the Deleted tab with trips it checks the
     * Deleted tooltip; otherwise the auto-classified tooltip is tried on All or Autoclassified,
     * then the unclassified tooltip on All or Unclassified, each with its count as text. A
     * Classified tooltip stays visible even when these checks all fail.
     */
    private void bindTooltip(ViewHolder holder, TripFiltersTooltipItem tripFiltersTooltipItem, Realm realm) {

        if (TripFilters.getInstance().selectedSection != TripFilters.Section.Classification) {
            holder.tripFiltersTooltip.setVisibility(View.GONE);
            return;
        }

        Boolean shouldShow = false;
        PSTripsStats stats = TimelineCache.getInstance().getStats(timelineType, year, realm);

        if (timelineType == TripsTimelineType.Deleted && stats != null && stats.getTrips_count() > 0) {
            shouldShow = tripFiltersTooltipItem.shouldShowTooltip(TripFiltersTooltipItem.Type.Deleted, null);
        } else {
            if (stats != null) {

                if (stats.getAuto_tagged_trips() != null && (timelineType == TripsTimelineType.All || timelineType == TripsTimelineType.Autoclassified)) {
                    shouldShow = tripFiltersTooltipItem.shouldShowTooltip(TripFiltersTooltipItem.Type.AutoClassified, stats.getAuto_tagged_trips().toString());

                }

                if (!shouldShow && (stats.getUntagged_trips() != null && (timelineType == TripsTimelineType.All || timelineType == TripsTimelineType.Unclassified))) {
                    shouldShow = tripFiltersTooltipItem.shouldShowTooltip(TripFiltersTooltipItem.Type.Unclassified, stats.getUntagged_trips().toString());

                }
            }
        }

        if (shouldShow == false && tripFiltersTooltipItem.type != TripFiltersTooltipItem.Type.Classified) {
            tripFiltersTooltipItem.type = TripFiltersTooltipItem.Type.None;
            holder.tripFiltersTooltip.setVisibility(View.GONE);
        } else {
            holder.tripFiltersTooltip.setVisibility(View.VISIBLE);

            holder.tripFilterTooltipText.setText(tripFiltersTooltipItem.getText(activity));
            holder.tripFilterTooltipText.setOnClickListener((view) -> onTooltipClick(tripFiltersTooltipItem, view));
            holder.tripFilterDismissButton.setOnClickListener((view) -> dismissTooltip(tripFiltersTooltipItem, view));

        }
    }

    /**
     * Opens the card link in the web view and, 1 s later on the main looper, asks SurveyManager to
     * refresh promotions.
     */
    private void openNotificationLink(StickyInfoItem item, View view) {

        Intent intent = new Intent(activity, PSWebViewActivity.class);
        intent.putExtra("type", LegalPage.SITE.getValue());
        intent.putExtra("url", item.details);
        activity.startActivity(intent);
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> this.showSurveyPrompt(),
                1000);

    }

    /**
     * Opens the help screen at a fixed article id.
     */
    private void openHelp(View view) {
        Intent helpIntent = new Intent(activity, PSHelpActivity.class);
        helpIntent.putExtra("id", 26);
        activity.startActivity(helpIntent);
    }

    /**
     * Opens the system location settings and schedules DismissTipRunnable for this alert 10 s
     * later.
     */
    private void openLocationSettings(DialogInfo dialog, View view) {
        Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(viewIntent);
        new Handler().postDelayed(
                new DismissTipRunnable(this, dialog),
                10000);
    }

    /**
     * Stores DISMISSED for the geofence error and replaces the alert row.
     */
    private void dismissBeaconAlert(DialogInfo dialog, View view) {
        PSApplicationClass.getInstance().preferencesManager.setGeofenceErrorVisibility(activity, PassengerPreferencesManager.GeofenceErrorVisibility.DISMISSED);
        this.replaceAlertItemFor(dialog);
    }

    /**
     * Turns off change animations so notifyItemChanged redraws rows in place without a cross-fade.
     * Three layouts map to the ItemType codes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        if (viewType == ItemType.NOTIFICATION.getCode()) {
            View inflate = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_notification, parent, false);
            return new NotificationViewHolder(inflate);
        }

        if (viewType == ItemType.ALERT.getCode()) {
            View inflate = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_alert_item, parent, false);
            return new LocalAlertViewHolder(inflate);
        }

        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_profile_item_improved, parent, false);
        return new ViewHolder(inflate);
    }

    public void setSwipeMode(int i) {
        this.swipeMode = i;
    }

    /**
     * Inserts the trip id at the index of the first trip row (0 when there are none) and records
     * its merge partner when merging is allowed.
     */
    public void addTrip(PSTrip trip) {

        if (trip.isAllow_merge() && trip.getMerge_with() != null) {
            this.mergeIds.add(trip.getMerge_with().toString());
        }

        Integer pos = 0;
        if (findFirstTripIndex().isPresent()) {
            pos = (Integer) findFirstTripIndex().get();
        }

        this.items.add(pos.intValue(), trip.getId());
        updateEntranceState();
        notifyItemInserted(0);
    }

    public void setPaddingEnabled(boolean paddingEnabled) {
        this.paddingEnabled = paddingEnabled;
    }

    /**
     * Appends trips in the given order, skipping unknown ids and ids already listed, and starts a
     * new date header whenever the departure day label changes. Only the last header is compared,
     * so input must be time-sorted: days A, B, A give three headers. A trip whose merge partner is
     * in the same batch records the partner and collapses the header. Both status maps are seeded
     * on first sight only.
     */
    public void addTrips(Realm realm, List tripIds) {
        for (String tripId : (List<String>) tripIds) {
            PSTrip trip = PSTrip.getTripByID(realm, tripId);
            if (trip == null || this.items.contains(tripId)) {
                continue;
            }
            if (currentDateHeader == null) {
                // The very first header falls back to arrival time; later headers use departure
                // time only.
                if (trip.getDeparture_time() != null) {
                    currentDateHeader = new DateHeaderItem(trip.getDeparture_time());
                    this.items.add(currentDateHeader);
                } else if (trip.getArrival_time() != null) {
                    currentDateHeader = new DateHeaderItem(trip.getArrival_time());
                    this.items.add(currentDateHeader);
                }
            } else {
                Long departureTime = trip.getDeparture_time();
                if (departureTime != null && !new DateHeaderItem(departureTime).label.contentEquals(currentDateHeader.label)) {
                    currentDateHeader = new DateHeaderItem(departureTime);
                    this.items.add(currentDateHeader);
                }
            }
            if (trip.isAllow_merge() && trip.getMerge_with() != null && tripIds.contains(trip.getMerge_with().toString())) {
                mergeIds.add(trip.getMerge_with().toString());
                currentDateHeader.collapsed = true;
            }
            this.items.add(tripId);
            if (!tripApprovalStatus.containsKey(tripId)) {
                tripApprovalStatus.put(tripId, trip.getApproval_status());
            }
            if (!savedApprovalStatus.containsKey(tripId)) {
                savedApprovalStatus.put(tripId, trip.getApproval_status());
            }
        }
        // One full rebind after the batch instead of per-item inserts.
        notifyDataSetChanged();
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * With show true the hint text depends on the report (flagged shows the resolving hint); the
     * arrow appears, the swipe hint turns on with a full rebind, and tapping the arrow hides it.
     * With show false the hint turns off and the arrow collapses.
     */
    public void showArrowHint(Realm realm, boolean show, ViewHolder holder) {
        if (show) {
            Report report = null;
            if (reportId != null) {
                report = realm
                        .where(Report.class)
                        .equalTo("id", reportId)
                        .findFirst();
            }
            if (report != null && report.getApproval_status() == 1)
                holder.arrowText.setText(this.activity.getString(R.string.reports_resolving_hint));
            else
                holder.arrowText.setText(this.activity.getString(R.string.home_notification_hint_swipe));

            holder.arrowContainer.setVisibility(View.VISIBLE);
            this.updateSwipeHint(true, true);
            holder.arrowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showArrowHint(RealmManager.getThreadRealm(), false, holder);

                    RealmManager.closeForCurrentThread();

                }
            });

        } else {
            this.updateSwipeHint(false, true);
            PassengerUtils.collapseView(holder.arrowContainer);
        }


    }

    /**
     * Writes the status to every loaded trip, inside the caller's open transaction if there is
     * one, otherwise in a new transaction, then rebinds all rows.
     */
    public void setApprovalStatusForAll(Integer status) {
        Realm realm = RealmManager.getThreadRealm();

        if (realm.isInTransaction()) {
            for (Object object : this.items) {
                if (object instanceof String) {

                    PSTrip trip = PSTrip.getTripByID(realm, (String) object);
                    trip.setApproval_status(status);
                }
            }
        } else {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm transactionRealm) {
                    for (Object object : items) {
                        if (object instanceof String) {

                            PSTrip trip = PSTrip.getTripByID(transactionRealm, (String) object);
                            trip.setApproval_status(status);
                        }
                    }
                }
            });
        }
        RealmManager.closeForCurrentThread();

        notifyDataSetChanged();
    }

    /**
     * Reload where the entrance animation follows the list state rather than an explicit flag.
     */
    public void loadTrips(Realm mRealm, List tripsList) {
        reloadTrips(mRealm, tripsList, null);
    }

    /**
     * Starts the repeating swipe hint. It runs on the hint row when swipeHint is set or hintMode
     * is 1, or on the last row when hintMode is 2. It first fires after 500 ms and then every 2000
     * ms until cancelSwipeHintTimer. At most one of the two starts per call.
     */
    public void scheduleHintTimer(ViewHolder holder, int position, int hintPosition) {
        // Only one timer starts per call: the hint-row timer returns before the last-row check.
        if (position == hintPosition && (swipeHint || hintMode == 1)) {
            swipeHintTimer = new Timer();
            swipeHintTimer.scheduleAtFixedRate(new HintRowSwipeHintTask(this, holder), 500L, 2000L);
            return;
        }
        if (position == this.items.size() - 1 && hintMode == 2) {
            swipeHintTimer = new Timer();
            swipeHintTimer.scheduleAtFixedRate(new LastRowSwipeHintTask(this, holder), 500L, 2000L);
        }
    }

    /**
     * Rebuilds the list. animate null means animate only if the list was empty before clearing.
     * Timeline mode without a report adds the stats header and status row, then, outside tutorial
     * mode, an optional alert, the tooltip, and a survey card or else a promotion card. Report
     * mode adds only the stats header. Trips follow through addTrips, which notifies.
     */
    public void reloadTrips(Realm mRealm, List tripsList, Boolean animate) {
        mergeIds.clear();
        if (animate != null) {
            this.animateEntrance = animate;
        } else {
            updateEntranceState();
        }
        currentDateHeader = null;

        clearTripItems();
        if (timeline) {
            this.items.add(new PlainStickyItem());
            if (reportId == null) {
                this.items.add(new PlainStickyHeader());

                if (!this.tutorialMode) {
                    DialogInfo infoItem = createAlertItem();
                    if(infoItem != null) this.items.add(infoItem);

                    // Tooltip
                    TripFiltersTooltipItem item = new TripFiltersTooltipItem();

                    this.items.add(item);

                    Survey survey = SurveyManager.getInstance().findActiveSurvey(mRealm);

                    if (survey != null) {
                        this.items.add(new StickyInfoItem(survey.getName(), survey.getTitle(), survey.getUrl(), 2131231246));
                    } else {
                        Promotion promotion = SurveyManager.getInstance().findPromotion(mRealm);
                        if (promotion != null) {
                            StickyInfoItem info = new StickyInfoItem(null, promotion.getActionUrlValue(), promotion.getMessageText(), promotion.getImage_url());
                            info.enabled = false;
                            this.items.add(info);

                        }
                    }
                }
            }
        }

        addTrips(mRealm, tripsList);
    }

    /**
     * Clears without notifying; the caller must notify once the list is rebuilt.
     */
    public void clearTripItems() {
        this.items.clear();
    }

    /**
     * Animate entrances only when the list is empty at call time.
     */
    public void updateEntranceState() {
        animateEntrance = this.items.isEmpty();
    }

    /**
     * Recomputes the collapsed state of the date header above the first given id: collapsed when
     * any given trip has its merge partner in the same list. mergeIds then loses these ids and
     * gains the mergeable ones, and the header rebinds.
     */
    public void updateMergeHeader(ArrayList tripIds) {
        if (tripIds != null && !tripIds.isEmpty()) {
            com.annimon.stream.Optional headerPosition = findDateHeaderBefore((String) tripIds.get(0));
            if (headerPosition.isPresent()) {
                Realm realm = RealmManager.getThreadRealm();
                DateHeaderItem headerItem = (DateHeaderItem) this.items.get((Integer) headerPosition.get());
                ArrayList mergeable = new ArrayList<>((Collection) tripIds.stream().filter(id -> {
                    PSTrip trip = PSTrip.getTripByID(realm, (String) id);
                    return trip.isAllow_merge() && trip.getMerge_with() != null
                            && tripIds.contains(trip.getMerge_with().toString());
                }).collect(Collectors.toList()));
                RealmManager.closeForCurrentThread();
                headerItem.collapsed = !mergeable.isEmpty();
                mergeIds.removeAll(tripIds);
                mergeIds.addAll(mergeable);
                notifyItemChanged(((Integer) headerPosition.get()).intValue());
            }
        }
    }

    /**
     * Callback for selecting or deselecting a trip; stored through setTripSelectListener.
     */
    public interface TripSelectListener {
        public void onTripSelected(PSTrip trip, boolean selected);
    }

    private enum SortMode {
        percent,
        distance
    }

    /**
     * Shared holder for every non-card row. ButterKnife binds the fields, and onBindViewHolder
     * shows one section (tooltip, status page, stats header, date header or trip card) and hides
     * the others.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        RelativeLayout container;
        @BindView(R.id.bottomList2)
        View bottomList2;
        @BindView(R.id.bottom_wrapper2)
        RelativeLayout bottomWrapper2;
        @BindView(R.id.bottom_wraperr_2)
        RelativeLayout bottomWrapperR2;
        @BindView(R.id.leftView2)
        TextView leftView2;
        @BindView(R.id.textWrapperR)
        TextView textWrapperR;
        @BindView(R.id.textWrapperRDelete)
        TextView textWrapperRDelete;
        @BindView(R.id.imageWrapperR)
        ImageView imageWrapperR;
        @BindView(R.id.imageWrapperRDelete)
        ImageView imageWrapperRDelete;
        @BindView(R.id.imageWrapper)
        ImageView imageWrapper;
        @BindView(R.id.deleteNo)
        public TextView deleteNo;
        @BindView(R.id.deleteOk)
        public TextView deleteOk;
        @BindView(R.id.deleteView)
        public RelativeLayout deleteView;
        @BindView(R.id.deleteText)
        TextView deleteText;
        @BindView(R.id.leftView)
        TextView leftView;
        @BindView(R.id.firstSwipeText)
        TextView firstSwipeText;
        @BindView(R.id.secondSwipeText)
        TextView secondSwipeText;
        @BindView(R.id.subtitle)
        TextView subtitle;
        @BindView(R.id.subtitleLayout)
        RelativeLayout subtitleLayout;
        @BindView(R.id.destination)
        TextView destination;
        @BindView(R.id.travelIcon)
        AnimatedImageView travelIcon;
        @BindView(R.id.travelIconBottom)
        AnimatedImageView travelIconBottom;
        @BindView(R.id.distance)
        TextView distance;
        @BindView(R.id.tvTags)
        TextView tvNotesAndTags;
        @BindView(R.id.origin)
        TextView origin;
        @BindView(R.id.swipe_layout)
        public MySwipeLayout swipeLayout;
        @BindView(R.id.greenView)
        public RelativeLayout greenView;


        @BindView(R.id.greenAddMileage)
        public RelativeLayout greenAddMileage;
        @BindView(R.id.greenAdd)
        public TextView greenAdd;
        @BindView(R.id.greenCancel)
        public TextView greenCancel;
        @BindView(R.id.greenMileageTitle)
        public TextView greenMileageTitle;
        @BindView(R.id.swipeToTagText)
        public TextView swipeToTagText;
        @BindView(R.id.vehicle_label)
        TextView vehicleLabel;
        @BindView(R.id.bg_expensed)
        RelativeLayout mainContainer;
        @BindView(R.id.ble_pic)
        ImageView blePic;
        @BindView(R.id.dailyMergeIcon)
        ImageView dailyMergeIcon;
        @BindView(R.id.tripsValue)
        CounterTextView tripsValue;
        @BindView(R.id.kmValue)
        CounterTextView kmValue;

        @BindView(R.id.expensesValue)
        CounterTextView expensesValue;
        @BindView(R.id.expensesValueText)
        TextView expensesValueText;
        @BindView(R.id.expensesText)
        TextView expensesText;
        @BindView(R.id.headerTextView)
        TextView headerTextView;
        @BindView(R.id.km_value_text)
        TextView km_value_text;
        @BindView(R.id.mergeTrueContainer)
        RelativeLayout mergeTrueContainer;
        @BindView(R.id.mergeContainer)
        RelativeLayout mergeContainer;
        @BindView(R.id.merge)
        TextView merge;
        @BindView(R.id.mergeDismiss)
        TextView mergeDismiss;
        @BindView(R.id.status_new)
        TextView statusNew;
        @BindView(R.id.item_container)
        RelativeLayout itemContainer;
        @BindView(R.id.dot1)
        ImageView dot1;
        @BindView(R.id.dot2)
        ImageView dot2;
        @BindView(R.id.arrow_container)
        RelativeLayout arrowContainer;
        @BindView(R.id.arrow_text)
        TextView arrowText;

        @BindView(R.id.center_layout)
        RelativeLayout centerLayout;

        @BindView(R.id.header_percentage_container)
        LinearLayout headerPercentageContainer;
        @BindView(R.id.businessPostfix)
        TextView businessPostfix;
        @BindView(R.id.personalPostfix)
        TextView personalPostfix;
        @BindView(R.id.businessValue)
        CounterTextView businessValue;
        @BindView(R.id.personalValue)
        CounterTextView personalValue;
        @BindView(R.id.trip_filters_tooltip)
        ConstraintLayout tripFiltersTooltip;
        @BindView(R.id.trip_filter_dismiss_button)
        ImageView tripFilterDismissButton;
        @BindView(R.id.trip_filter_tooltip_text)
        TextView tripFilterTooltipText;

        @BindView(R.id.revision_container)
        RelativeLayout revisionContainer;
        @BindView(R.id.revision_text)
        TextView revisionText;
        @BindView(R.id.revision_image)
        ImageView revisionImage;
        @BindView(R.id.trip_details_header)
        LinearLayout tripDetailsHeader;
        @BindView(R.id.approval_status_area)
        RelativeLayout approvalStatusArea;
        @BindView(R.id.approval_area_description)
        TextView approvalAreaDescription;
        @BindView(R.id.approval_area_button)
        TextView approvalAreaButton;
        @BindView(R.id.dateHeaderContainer)
        ConstraintLayout dateHeaderContainer;
        @BindView(R.id.status_page_item)
        ConstraintLayout statusPageItem;
        @BindView(R.id.status_page_incident_status)
        TextView statusPageIncidentStatus;
        @BindView(R.id.status_page_incident_name)
        TextView statusPageIncidentName;
        @BindView(R.id.status_page_incident_type)
        TextView statusPageIncidentType;
        @BindView(R.id.status_page_incident_date)
        TextView statusPageIncidentDate;
        @BindView(R.id.dismiss_button)
        ImageView dismissButton;
        @BindView(R.id.commentContainer)
        RelativeLayout commentContainer;
        @BindView(R.id.commentUser)
        TextView commentUser;
        @BindView(R.id.commentClose)
        ImageView commentClose;
        @BindView(R.id.comment)
        TextView comment;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Codes double as RecyclerView view types; onCreateViewHolder picks the layout by them.
     */
    public enum ItemType {
        NOTIFICATION(0),
        TRIPS(1),
        ALERT(2);

        private final int code;

        ItemType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Holder for survey and promotion cards.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notif_image)
        ImageView notifImage;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.message)
        TextView message;

        @BindView(R.id.btn_dismiss)
        ImageView dismissButton;
        @BindView(R.id.container)
        View container;

        public NotificationViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for local alerts; bindAlertHolder resets and fills it for each DialogInfo type.
     */
    public static class LocalAlertViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.message)
        TextView message;

        @BindView(R.id.btn_dismiss)
        ImageView dismiss;

        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.actions_container)
        LinearLayout actionsContainer;

        @BindView(R.id.background_view)
        View backgroundView;

        @BindView(R.id.action_1)
        TextView action1;

        @BindView(R.id.action_2)
        TextView action2;

        public LocalAlertViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    // Accessors for the listeners, callbacks and tasks of this adapter that live in their own files.
    static Context getContextFor(RVTripsAdapter adapter) { return adapter.activity; }
    static Activity getActivityFor(RVTripsAdapter adapter) { return adapter.activity; }
    static Handler getHandlerFor(RVTripsAdapter adapter) { return adapter.handler; }
    static int getYearFor(RVTripsAdapter adapter) { return adapter.year; }
    static void replaceAlertItemFor(RVTripsAdapter adapter, DialogInfo dialogInfo) { adapter.replaceAlertItemFor(dialogInfo); }
    static void animateSwipeHintFor(RVTripsAdapter adapter, ViewHolder holder, boolean show) { adapter.animateSwipeHint(holder, show); }
    static ArrayList getItemsFor(RVTripsAdapter adapter) { return adapter.items; }
    static TripsTimelineType getTimelineTypeFor(RVTripsAdapter adapter) { return adapter.timelineType; }
    static boolean isRemovalInProgressFor(RVTripsAdapter adapter) { return adapter.removalInProgress; }
    static boolean isSwipeEnabledFor(RVTripsAdapter adapter) { return adapter.swipeEnabled; }
    static boolean isPendingResetFor(RVTripsAdapter adapter) { return adapter.pendingReset; }
    /**
     * Lets the helper classes mark that a reset is pending after a swipe.
     */
    static void setPendingReset(RVTripsAdapter adapter, boolean pendingReset) { adapter.pendingReset = pendingReset; }
    static int getSwipeOffsetFor(RVTripsAdapter adapter) { return adapter.swipeOffset; }
    static String getSelectedFilterValueFor(RVTripsAdapter adapter) { return adapter.selectedFilterValue; }
    static void setSelectedFilterValue(RVTripsAdapter adapter, String value) { adapter.selectedFilterValue = value; }
    /**
     * Wraps the first trip index as the second value of an IntPair with 0 as first; the second is
     * null when no trip is loaded.
     */
    static IntPair findFirstTripIndexFor(RVTripsAdapter adapter) { return new IntPair<>(0, adapter.findFirstTripIndex().orElse(null)); }
    static boolean isOwnFlaggedReportFor(RVTripsAdapter adapter, Realm realm) { return adapter.isOwnFlaggedReport(realm); }
    static boolean isOthersReportFor(RVTripsAdapter adapter, Realm realm) { return adapter.isOthersReport(realm); }
    static void restoreTripFor(RVTripsAdapter adapter, ViewHolder holder) { adapter.restoreTrip(holder); }
    static void handleSwipeActionFor(RVTripsAdapter adapter, ViewHolder holder) { adapter.handleSwipeAction(holder); }
    /**
     * Forwards to clearMergeState, dropping the row's trip and its merge partner from mergeIds.
     */
    static void removeMergeLinkFor(RVTripsAdapter adapter, Realm realm, ViewHolder holder) { adapter.clearMergeState(realm, holder); }
    static void fadeOutViewFor(RVTripsAdapter adapter, View view, int duration) { adapter.fadeOutView(view, duration); }
    static void slideViewFor(RVTripsAdapter adapter, View view, int duration, boolean slideToLeft, StringSelectionListener listener) { adapter.slideView(view, duration, slideToLeft, listener); }
}
