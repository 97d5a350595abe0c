/*
 * Builds one notification card view, adds it to a RelativeLayout container, and wires its buttons
 * to a StringSelectionListener. Each constructor inflates a layout, fills its texts, sets its size
 * and appends it. The chosen layout and texts depend on the overload and, for the integer-typed
 * one, on the type constant. Click handlers may write preferences, clear
 * AppState.pendingNotification or start an activity, and several then report back by calling
 * onStringSelected with an empty string. The autopilot card starts an arrow bounce that loops
 * through bounceArrow and its two animation listener classes.
 */
package nl.syvemex.passenger.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import io.realm.Realm;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.LegalPage;
import nl.syvemex.passenger.activities.MainTab;
import nl.syvemex.passenger.activities.PSBeaconsListActivity;
import nl.syvemex.passenger.activities.PSWebViewActivity;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.BeaconSetting;
import nl.syvemex.passenger.model.FirebaseNotification;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.settings.Setting;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

public class NotificationCard {
    /**
     * These constants select the branch in the type-based constructor, and types 3 and 4 share one
     * branch.
     */
    public static final Integer TYPE_AUTOPILOT=0;
    public static final Integer TYPE_REPORTS=1;
    public static final Integer TYPE_BADGE=2;
    public static final Integer TYPE_NO_TRIPS=3;
    public static final Integer TYPE_TRIP_LOG=4;
    /**
     * Host activity, used for strings, fonts and preferences, and to start activities from click
     * handlers.
     */
    Activity activity;
    /**
     * Card root that the constructor inflates, sizes and adds to the container.
     */
    View v;
    /**
     * Card for a FirebaseNotification: its title and message are shown, and the action button
     * appears only when the notification carries a URL.
     */
    public NotificationCard(final Activity activity,RelativeLayout container,final FirebaseNotification notification,final StringSelectionListener listener){
        this.activity=activity;
        if(v==null){
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.firebase_notification_placeholder, null);
        }
        TextView title=v.findViewById(R.id.title);
        TextView message=v.findViewById(R.id.message);
        TextView dismiss=v.findViewById(R.id.dismiss);
        TextView action=v.findViewById(R.id.action);
        LinearLayout buttons_container=v.findViewById(R.id.buttons_container);
        title.setText(notification.getTitle());
        message.setText(notification.getMessage());
        if(action!=null){
            action.setText(notification.getAction());
        }
        // With no URL only the dismiss button remains, so the button row's weight sum drops to 1
        // and the action click listener is removed.
        if(notification.getUrl()==null){
            action.setVisibility(View.GONE);
            buttons_container.setWeightSum(1f);
            action.setOnClickListener(null);
        }else{
            // A URL equal to the beacon_add string marks a beacon-pairing prompt rather than a web
            // link, so the action label becomes the connect string and the title switches to the
            // semibold font.
            if(notification.getUrl().contentEquals(activity.getString(R.string.beacon_add))){
                action.setText(activity.getString(R.string.connect));
                title.setTypeface(ResourcesCompat.getFont(activity,R.font.source_sans_pro_semibold));
            }
            action.setVisibility(View.VISIBLE);
            buttons_container.setWeightSum(2f);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Beacon prompt: reads the first BeaconSetting from the thread's Realm and
                    // opens the beacon list filtered to its default UUID, lowercased. With no
                    // setting or no UUID nothing opens, and the Realm is released in both cases.
                    if(notification.getUrl().contentEquals(activity.getString(R.string.beacon_add))){
                        Realm r= RealmManager.getThreadRealm();
                        BeaconSetting setting=r.where(BeaconSetting.class).findFirst();
                        String uuid=null;
                        if(setting!=null && setting.getDefault_beacon_uuid()!=null){
                            uuid=setting.getDefault_beacon_uuid().toLowerCase();
                        }
                        if(uuid!=null){
                            Intent intent=new Intent(activity, PSBeaconsListActivity.class);
                            intent.putExtra("filter",true);
                            intent.putExtra("beaconUUID",uuid);
                            activity.startActivity(intent);
                        }
                        RealmManager.closeForCurrentThread();
                    }else if(notification.getUrl()!=null){
                        Intent intent=new Intent(activity, PSWebViewActivity.class);
                        intent.putExtra("type",LegalPage.SITE.getValue());
                        intent.putExtra("url",notification.getUrl());
                        activity.startActivity(intent);
                    }
                    // Both paths clear AppState.pendingNotification and then notify the listener
                    // with an empty string.
                    AppState.pendingNotification=null;
                    listener.onStringSelected("");
                }
            });
        }
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing also clears the pending notification. For the beacon prompt it also
                // turns off the beacon teaser preference; other URLs and a null URL leave that
                // preference untouched.
                AppState.pendingNotification=null;
                String url=notification.getUrl();
                if(url!=null && url.contentEquals(activity.getString(R.string.beacon_add))){
                    PSApplicationClass.getInstance().preferencesManager.setShowBeaconTeaser(activity,false);
                }
                listener.onStringSelected("");
            }
        });
        // The card height is AppState.screenHeight / 3.4, truncated to int. For example, 340 gives
        // a height of 100.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((AppState.screenHeight/3.4)));
        v.setLayoutParams(params);
        if(v!=null)
            container.addView(v);
    }
    /**
     * Builds one of the fixed card types chosen by the type constant; value and reports_count are
     * read only by the reports card. A type that matches no branch inflates nothing and adds
     * nothing to the container.
     */
    public NotificationCard(final Activity activity,RelativeLayout container,final Integer type, String value, int reports_count, final StringSelectionListener listener){
        this.activity=activity;
        if(type==TYPE_AUTOPILOT){
            if(v==null){
                LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.autopilot_notification, null);
            }
            TextView finish_setup=v.findViewById(R.id.switch_text);
            TextView never_again=v.findViewById(R.id.never_again);
            final ImageView arrow=v.findViewById(R.id.arrow);
            // Starts the arrow bounce as soon as the card is built; the loop then keeps running
            // through the two listener classes.
            bounceArrow(arrow);
            // ORs in the underline flag so the existing paint flags are kept.
            never_again.setPaintFlags(never_again.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            never_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the choice to hide this card and, when a listener is given, reports
                    // back with an empty string.
                    PSApplicationClass.getInstance().preferencesManager.setAutopilotNotificationHidden(activity,true);
                    if(listener!=null){
                        listener.onStringSelected("");
                    }
                }
            });
            Switch t=v.findViewById(R.id.switch_autopilot);
            // Tints the switch for the unchecked state first; each toggle retints it and saves the
            // autopilot setting through PassengerUtils, passing the listener along.
            PassengerUtils.tintSwitch(activity,false,t);
            t.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    PassengerUtils.tintSwitch(activity,isChecked,t);
                    PassengerUtils.setAutoPilotSetting(activity,isChecked,listener);
                }
            });
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((AppState.screenHeight/3.4)));
            v.setLayoutParams(params);
            if(v!=null)
                container.addView(v);
        }else if(type==TYPE_REPORTS){
            if(v==null){
                LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.reports_notification, null);
            }
            TextView finish_setup=v.findViewById(R.id.finish_setup);
            TextView reports=v.findViewById(R.id.reports);
            // Only a count of exactly 1 uses the singular noun. For example, 1 gives the
            // lowercased Trip string, while 0 or 3 give Trips.
            String trips=activity.getString(R.string.Trips).toLowerCase();
            if(reports_count==1) trips=activity.getString(R.string.Trip).toLowerCase();
            // The formatted string receives the count, the lowercased noun and the caller's value,
            // in that order.
            finish_setup.setText(activity.getString(R.string.home_unclassified_previousyears,reports_count,trips,value));
            reports.setText(activity.getString(R.string.home_status_button_viewlastyear));
            reports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onStringSelected("");
                    }
                }
            });
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((AppState.screenHeight/3.4)) );
            v.setLayoutParams(params);
            if(v!=null)
                container.addView(v);
        }else if (type==TYPE_BADGE){
            if(v==null){
                LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.badge_notification, null);
            }
            // Looks up the current user by the stored user id in the thread's Realm; the user's
            // trip counts decide the button layout and the subtitle.
            Realm r= RealmManager.getThreadRealm();

            PSUser u=r.where(PSUser.class).equalTo("id",PSApplicationClass.getInstance().preferencesManager.getUserId(activity)).findFirst();
            String mail=u.getEmail();
            TextView finish_setup=v.findViewById(R.id.finish_setup);
            TextView dismiss=v.findViewById(R.id.dismiss);
            TextView achievements=v.findViewById(R.id.achievements);
            RelativeLayout achievements_container=v.findViewById(R.id.achievements_container);
            LinearLayout reports=v.findViewById(R.id.reports);
            achievements.setText(this.activity.getString(R.string.Upgrade));
            // With fewer than one trip left, the dismiss button is hidden, the row weight sum
            // becomes 1 and the upgrade button loses its left margin, so it fills the row alone.
            if(u.getTrips_left()<1){
                v.findViewById(R.id.dismiss_container).setVisibility(View.GONE);
                reports.setWeightSum(1f);
                LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) achievements_container.getLayoutParams();
                params.setMargins(0,0,0,0);
                achievements_container.setLayoutParams(params);
            }else{
                v.findViewById(R.id.dismiss_container).setVisibility(View.VISIBLE);
                reports.setWeightSum(2f);
                LinearLayout.LayoutParams params =(LinearLayout.LayoutParams) achievements_container.getLayoutParams();
                // With trips left the two buttons share the row, and the upgrade button keeps a 10
                // * density left gap.
                params.setMargins((int)(10 * AppState.density),0,0,0);
                achievements_container.setLayoutParams(params);
            }
            dismiss.setOnClickListener(view -> dismissWithCallback(listener,view));
            achievements.setOnClickListener(view -> openTripsScreen(view));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((AppState.screenHeight/3.4)));
            v.setLayoutParams(params);
            // The subtitle gets the monthly total, trips left plus trips taken this month; for
            // example, 2 left and 8 taken gives 10.
            finish_setup.setText(this.activity.getString(R.string.home_freemium_subtitle_upgrade,(u.getTrips_left()+u.getTrips_taken_this_month())));
            if(v!=null)
                container.addView(v);
        }else if (type==TYPE_NO_TRIPS || type==TYPE_TRIP_LOG){
            if(v==null){
                LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.reports_notification, null);
            }
            TextView finish_setup=v.findViewById(R.id.finish_setup);
            // No-trips hides the link. Trip-log turns it into an underlined text link with a
            // transparent background in the theme's primary text colour, and only this variant
            // notifies the listener.
            if(type==TYPE_NO_TRIPS) {
                View reports=v.findViewById(R.id.reports);
                reports.setVisibility(View.GONE);
                finish_setup.setText(this.activity.getString(R.string.home_status_notrips));
            }else{
                TextView reports=v.findViewById(R.id.reports);
                reports.setVisibility(View.VISIBLE);
                reports.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                reports.setTextColor( ThemeUtils.resolveThemeColor(activity, android.R.attr.textColorPrimary));
                reports.setPaintFlags(reports.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                reports.setText(R.string.trip_log_manually);
                // Shifts the link 20 * density down from its layout position.
                reports.setTranslationY(20 * AppState.density);

                reports.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener!=null){
                            listener.onStringSelected("");
                        }
                    }
                });
                finish_setup.setText(this.activity.getString(R.string.autopilot_off));
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((AppState.screenHeight/3.4)) );
            v.setLayoutParams(params);
            if(v!=null)
                container.addView(v);
        }
    }
    /**
     * Saves the current time in milliseconds as the trips-left timestamp, then notifies the
     * listener; the view argument is not read.
     */
    private void dismissWithCallback(StringSelectionListener listener,View v){
        PSApplicationClass.getInstance().preferencesManager.setTimeTripsLeft(activity,System.currentTimeMillis());
        listener.onStringSelected("");
    }
    /**
     * Saves the same timestamp, selects the trips tab as the current screen and opens the premium
     * activity; the listener is not called on this path.
     */
    private void openTripsScreen(View v){
        PSApplicationClass.getInstance().preferencesManager.setTimeTripsLeft(activity,System.currentTimeMillis());
        PSApplicationClass.getInstance().currentScreen = MainTab.TRIPS;
        PassengerUtils.openPremiumActivity(activity);
    }
    /**
     * Reports summary card for a user. Its text is an optional autopilot-off prefix followed by
     * the HTML-rendered result of buildReportSummary, and tapping the link notifies the listener.
     */
    public NotificationCard(final Activity activity,RelativeLayout container,PSUser u,StringSelectionListener listener){
        this.activity=activity;
        if(v==null){
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.reports_notification, null);
        }
        TextView finish_setup=v.findViewById(R.id.finish_setup);
        TextView reports=v.findViewById(R.id.reports);
        String autopilot_status="";
        // Any failure while reading the setting is logged and leaves the prefix empty, so the card
        // still renders.
        try{
            Realm r= RealmManager.getThreadRealm();
            Setting s=r.where(Setting.class).equalTo("key","track_auto_pilot").findFirst();
            if(s!=null){
                // The prefix appears only when the stored track_auto_pilot value parses as false
                // and the show-autopilot preference is on. Boolean.valueOf gives false for null
                // and for any text other than true in any letter case.
                Boolean value=Boolean.valueOf(s.getValue());
                if (!value && PSApplicationClass.getInstance().preferencesManager.getShowAutoPilot(this.activity)){
                    autopilot_status=activity.getString(R.string.autopilot_off)+" ";
                }
            }
        }catch(Exception e){
            Log.e("error","Error trying to check autopilot"+e.getMessage());
        }
        // TextUtils.concat keeps the spans produced by Html.fromHtml while it prepends the plain
        // prefix.
        finish_setup.setText(TextUtils.concat(autopilot_status, Html.fromHtml(buildReportSummary(activity,u))));
        reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onStringSelected("");
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((AppState.screenHeight/3.4)));
        v.setLayoutParams(params);
        if(v!=null)
            container.addView(v);
    }
    /**
     * Returns the first summary that applies, checking untagged trips first and then reports by
     * state. A null user, or a user with no untagged trips and no reports to submit or approve,
     * yields an empty string.
     */
    public String buildReportSummary(Context cxt,PSUser u) {
        if(u!=null){
            // Untagged trips come before reports. For example, 1 selects the singular Trip noun
            // and 4 selects the plural Trips.
            if(u.getUntagged_trip_count()>0){
                if(u.getUntagged_trip_count()==1){
                    return cxt.getString(R.string.home_unclassified_previousyears,u.getUntagged_trip_count(),cxt.getString(R.string.Trip).toLowerCase());
                }
                return cxt.getString(R.string.home_unclassified_previousyears,u.getUntagged_trip_count(),cxt.getString(R.string.Trips).toLowerCase());
            }
            // The count and noun cover both kinds of report together. For example, 2 to submit and
            // 1 to approve gives 3 with the plural noun and the mixed message.
            Integer reportsNeedingAttention = u.reportsToSubmit() + u.reportsToApprove();
            String reportsNoun = activity.getString(R.string.reports);
            if (reportsNeedingAttention == 1) reportsNoun = activity.getString(R.string.report);
            if(u.reportsToSubmit()>0 && u.reportsToApprove()>0){
                return cxt.getString(R.string.home_reports_mixed,reportsNeedingAttention,reportsNoun);
            }else if(u.reportsToSubmit()>0){
                return cxt.getString(R.string.home_reports_submit, reportsNeedingAttention,reportsNoun);
            }else if(u.reportsToApprove()>0){
                return cxt.getString(R.string.home_reports_review, reportsNeedingAttention,reportsNoun);
            }
        }
        return "";
    }
    /**
     * Moves the arrow up 5 * density over 250 ms. The listeners then move it back and call
     * this method again, so the bounce repeats as long as each animation reaches its end.
     */
    public void bounceArrow(final ImageView arrow){
        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f , 0.0f, -5*AppState.density);
        anim.setDuration(250);
        anim.setAnimationListener(new ArrowBounceListener(this,arrow));
        arrow.startAnimation(anim);
    }
}
