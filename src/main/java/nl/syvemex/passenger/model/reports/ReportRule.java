/*
 * Stores a periodic report rule in Realm and keeps it in step with the server. The static fetch
 * and the instance delete, create and update calls each look up the signed-in user. They pick the
 * team report-rules endpoint when the user has a current team and the user periodic_reports
 * endpoint otherwise, then send through ApiRequests.sendWithView and write or remove the result in
 * a Realm transaction. Create and update send the body built by getUpdateReportJson. The
 * three-string frequency list is decoded by currentlySelectedFrequecy into a period name and by
 * frequencyString into a full label.
 */
package nl.syvemex.passenger.model.reports;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ReportRuleRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.Tag;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class ReportRule extends RealmObject implements ReportRuleRealmProxyInterface {

    Boolean aggregate;
    AutoSubmit auto_submit;
    Criteria criteria;
    Boolean enabled;
    RealmList<String> frequency;
    Integer id;
    String name;

    /**
     * After proxy context injection, every new instance gets an empty frequency list, so code that
     * reads frequency on a fresh object finds a list rather than null.
     */
    public ReportRule() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$frequency(new RealmList<>());
    }

    /**
     * Builds a copy with its own frequency list and new Criteria and AutoSubmit objects. A source
     * without criteria gets empty ones.
     * auto_submit stays null when the source has none. aggregate goes through getAggregate(), so a
     * null source value becomes false.
     */
    public ReportRule(ReportRule report) {
        realmSet$frequency(new RealmList<>());
        realmSet$id(report.getId());
        realmSet$name(report.getName());
        // enabled is copied as is, so a null source value stays null, unlike aggregate below.
        realmSet$enabled(report.getEnabled());

        realmSet$criteria(report.getCriteria() != null ? new Criteria(report.getCriteria()) : new Criteria());
        realmSet$frequency(new RealmList<>());
        // addAll copies the elements into this object's own new list, so later edits to either
        // list leave the other unchanged.
        realmGet$frequency().addAll(report.getFrequency());
        if (report.getAuto_submit() != null) {
            realmSet$auto_submit(new AutoSubmit(report.getAuto_submit()));
        }
        realmSet$aggregate(report.getAggregate());
    }

    /**
     * Downloads the report rules and upserts each element of the response's "reports" array into
     * Realm. The callback runs only when a result arrives; on a null result the spinner is hidden
     * and nothing else happens.
     */
    public static void fetchReportsCall(Context context, AnimatedImageView progressBar, String url, ResponseCallback callback) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = realm.where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context)).findFirst();
        String baseUrl = ApiRequests.baseUrl() + "/users/" + PSApplicationClass.getInstance().preferencesManager.getUserId(context) + "/periodic_reports";
        if (user != null) {
            if (user.hasCurrentTeam() != null) {
                baseUrl = ApiRequests.baseUrl() + "/teams/" + user.hasCurrentTeam().getTeam().getId() + "/report-rules";
            }
        }
        // A caller-supplied url replaces the computed endpoint and is prefixed with
        // ApiRequests.apiHost instead of baseUrl(); the literal text "null" counts as no url.
        baseUrl = (url != null && !url.contentEquals("null")) ? ApiRequests.apiHost + url : baseUrl;
        ApiRequests.sendWithView(Request.Method.GET, baseUrl, null, context, progressBar, true, (result, error, newURL) -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (result != null) {
                Realm realm1 = RealmManager.getThreadRealm();
                // A failure reading or storing "reports" is caught inside the transaction body, so
                // it is only logged and does not propagate out of executeTransaction.
                realm1.executeTransaction(rlm -> {
                    try {
                        rlm.createOrUpdateAllFromJson(ReportRule.class, result.getJSONArray("reports"));
                    } catch (Exception ex) {
                        Timber.tag("psngr.realm").d(ex, "ERROR fetchReport realm");
                    }
                });
                // Closes the Realm opened on the callback's thread before the raw result is handed
                // to the caller.
                RealmManager.closeForCurrentThread();
                if (callback != null) {
                    callback.onResponse(result, error, newURL);
                }
            }
        });
        // Closes the Realm opened above for the user lookup; this runs right after the request is
        // queued, before any response.
        RealmManager.closeForCurrentThread();
    }

    /**
     * Sends a DELETE for this rule and then removes the local copy with cascadeDelete, whatever
     * the server answered. The callback is always called with the response, including an error.
     */
    public void deleteReport(Context context, AnimatedImageView progressBar, ResponseCallback callback) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = realm.where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context)).findFirst();
        String baseUrl = "/users/" + PSApplicationClass.getInstance().preferencesManager.getUserId(context) + "/periodic_reports/" + getId();
        if (user != null) {
            if (user.hasCurrentTeam() != null) {
                baseUrl = "/teams/" + user.hasCurrentTeam().getTeam().getId() + "/report-rules/" + getId();
            }
        }
        // The id is read now, while the Realm used above is still open, so the callback never has
        // to read this object after the close at the end of the method.
        Integer reportId = getId();
        ApiRequests.sendWithView(Request.Method.DELETE, baseUrl, null, context, progressBar, false, (result, error, newURL) -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            try {
                Realm realm1 = RealmManager.getThreadRealm();
                // If no stored rule has this id, reportToDelete is null; the resulting exception
                // is caught by the inner handler, and nothing is deleted.
                ReportRule reportToDelete = getReportRuleWithId(realm1, reportId);
                realm1.executeTransaction(rlm -> {
                    try {
                        reportToDelete.cascadeDelete();
                    } catch (Exception ex) {
                        Timber.tag("psngr.reports").d(ex, "ERROR deleteReport realm");
                    }
                });
            } catch (Exception e) {
                Timber.tag("psngr.reports").d(e, "ERROR deleteReport");
            } finally {
                // finally closes the callback's Realm even when the lookup or the transaction
                // throws, and does so before the caller is notified.
                RealmManager.closeForCurrentThread();
            }
            if (callback != null) {
                callback.onResponse(result, error, newURL);
            }
        });
        RealmManager.closeForCurrentThread();
    }

    /**
     * POSTs this rule as a new one and stores the server's "report" object. The callback gets
     * "true" whenever a result arrived, even if the local write failed and was only logged, and ""
     * when the result is null.
     */
    public void createReport(Context context, AnimatedImageView progressBar, StringSelectionListener callback) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The request body is built from this object's fields up front, before the Realm is closed
        // at the end of the method.
        JSONObject object = getUpdateReportJson();
        Realm realm = RealmManager.getThreadRealm();
        PSUser user = realm.where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(context)).findFirst();
        String baseUrl = "/users/" + PSApplicationClass.getInstance().preferencesManager.getUserId(context) + "/periodic_reports";
        if (user != null) {
            if (user.hasCurrentTeam() != null) {
                baseUrl = "/teams/" + user.hasCurrentTeam().getTeam().getId() + "/report-rules";
            }
        }
        ApiRequests.sendWithView(Request.Method.POST, baseUrl, object, context, progressBar, false, new ResponseCallback() {
            @Override
            public void onResponse(JSONObject result, VolleyError error, String newURL) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (result != null) {
                    try {
                        Realm realm = RealmManager.getThreadRealm();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    realm.createOrUpdateObjectFromJson(ReportRule.class, result.getJSONObject("report"));
                                } catch (Exception ex) {
                                    Timber.tag("psngr.realm").d(ex, "ERROR createReport realm");
                                }
                            }
                        });
                    } catch (Exception ex) {
                        Timber.tag("psngr.reports").d(ex, "ERROR createReport");
                    } finally {
                        RealmManager.closeForCurrentThread();
                    }
                    if (callback != null) {
                        callback.onStringSelected("true");
                    }
                } else {
                    if (callback != null) {
                        callback.onStringSelected("");
                    }
                }
            }
        });
        RealmManager.closeForCurrentThread();
    }

    /**
     * PATCHes this rule on the server and upserts the returned "report". Without a stored current
     * user or user id it sends nothing and reports "error". After a response, the callback gets ""
     * only when a result arrived and is not called when the result is null.
     */
    public void updateReport(Context context, AnimatedImageView progressBar, StringSelectionListener callback) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        JSONObject object = getUpdateReportJson();
        PSUser user = PSUser.current(RealmManager.getThreadRealm(), context);
        // The Realm opened for PSUser.current is also closed on this early return, so opens and
        // closes stay paired.
        if (user == null || user.getId() == null) {
            RealmManager.closeForCurrentThread();
            if (callback != null) {
                callback.onStringSelected("error");
            }
            return;
        }
        // Unlike delete and create, the user path here takes the id from the stored user rather
        // than from the preferences.
        String baseUrl = "/users/" + user.getId() + "/periodic_reports/" + getId();
        if (user.hasCurrentTeam() != null) {
            baseUrl = "/teams/" + user.hasCurrentTeam().getTeam().getId() + "/report-rules/" + getId();
        }
        ApiRequests.sendWithView(Request.Method.PATCH, baseUrl, object, context, progressBar, false, (result, error, newURL) -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (result != null) {
                try {
                    Realm realm = RealmManager.getThreadRealm();
                    realm.executeTransaction(rlm -> {
                        try {
                            rlm.createOrUpdateObjectFromJson(ReportRule.class, result.getJSONObject("report"));
                        } catch (Exception ex) {
                            Timber.tag("psngr.realm").d(ex, "ERROR updateReport realm");
                        }
                    });
                } catch (Exception ex) {
                    Timber.tag("psngr.reports").d(ex, "ERROR updateReport");
                } finally {
                    RealmManager.closeForCurrentThread();
                }
                if (callback != null) {
                    callback.onStringSelected("");
                }
            }
        });
        RealmManager.closeForCurrentThread();
    }

    /**
     * Returns the first stored rule with this id, or null when none matches.
     */
    public static ReportRule getReportRuleWithId(Realm realm, Integer reportId) {
        return realm.where(ReportRule.class).equalTo("id", reportId).findFirst();
    }

    /**
     * True when at least one stored rule has aggregate set to true; a failing query is reported as
     * false.
     */
    public static Boolean hasAggregateReportRule(Realm realm) {
        try {
            return realm.where(ReportRule.class).equalTo("aggregate", true).findFirst() != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Deletes the rule together with its AutoSubmit and, through Criteria.cascadeDelete, the
     * criteria's own children; an unmanaged copy is left untouched. It must run inside a write
     * transaction, as deleteReport does.
     */
    public void cascadeDelete() {
        if (!isManaged()) {
            return;
        }
        if (realmGet$auto_submit() != null) {
            realmGet$auto_submit().deleteFromRealm();
        }
        if (realmGet$criteria() != null) {
            realmGet$criteria().cascadeDelete();
        }
        // The rule itself goes last, because its links to auto_submit and criteria can no longer
        // be read once it is deleted.
        deleteFromRealm();
    }

    public String currentlySelectedFrequecy(Context context) {
        if (realmGet$frequency().size() == 3) {
            if (((String) realmGet$frequency().get(1)).contentEquals("*") && ((String) realmGet$frequency().get(2)).contentEquals("*")) {
                //weekly
                return context.getString(R.string.weekly);
            } else if ((((String) realmGet$frequency().get(0)).contentEquals("*") && ((String) realmGet$frequency().get(2)).contentEquals("*"))
                    || (realmGet$frequency().get(0) != null && ((String) realmGet$frequency().get(1)).contains("-") && ((String) realmGet$frequency().get(2)).contentEquals("*"))) {
                // Monthly covers both a fixed day of month and a weekday pattern whose middle
                // entry contains "-".
                return context.getString(R.string.monthly);
            } else if (((String) realmGet$frequency().get(2)).contentEquals("*/3")) {
                // Quarterly here looks only at the month entry; frequencyString also requires "*"
                // in the first entry.
                return context.getString(R.string.quarterly);
            } else if (((String) realmGet$frequency().get(0)).contentEquals("*") && realmGet$frequency().get(1) != null && realmGet$frequency().get(2) != null && realmGet$frequency().get(2) != "*") {
                return context.getString(R.string.yearly);
            }
        }
        return null;
    }

    /**
     * Builds the display label for the same frequency patterns from the "on" string, the period
     * name and a day, weekday or month detail, and returns "" for any other list. A non-numeric
     * entry at a position that is parsed throws NumberFormatException.
     */
    public String frequencyString(Context context) {
        if (realmGet$frequency().size() == 3) {
            if (((String) realmGet$frequency().get(1)).contentEquals("*") && ((String) realmGet$frequency().get(2)).contentEquals("*")) {
                //weekly
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                // Maps the weekday entry to Calendar's 1-based DAY_OF_WEEK: "3" becomes 4,
                // Calendar.WEDNESDAY. "*" and "0" become 1, and "7" wraps from 8 to 1, all of them
                // Sunday.
                Integer dayOfWeek = ((String) realmGet$frequency().get(0)).contentEquals("*") ? 1 : Integer.valueOf((String) realmGet$frequency().get(0)) + 1;
                dayOfWeek = dayOfWeek == 8 ? 1 : dayOfWeek;
                // Only the weekday name is formatted, so the week the calendar lands in does not
                // matter; the name follows the default locale.
                calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                return context.getString(R.string.on, context.getString(R.string.weekly), sdf.format(calendar.getTimeInMillis()));
            } else if (((String) realmGet$frequency().get(0)).contentEquals("*") && ((String) realmGet$frequency().get(2)).contentEquals("*")) {
                //monthly
                int dayOfMonth = Integer.valueOf((String) realmGet$frequency().get(1));
                // For "15", the detail becomes 15 followed by the suffix from
                // PassengerUtils.getOrdinal.
                String monthlySuffix = PassengerUtils.getOrdinal(context, dayOfMonth);
                return context.getString(R.string.on, context.getString(R.string.monthly), context.getString(R.string.periodic_reports_on_date_month, dayOfMonth + monthlySuffix));
            } else if (realmGet$frequency().get(0) != null && ((String) realmGet$frequency().get(1)).contains("-") && ((String) realmGet$frequency().get(2)).contentEquals("*")) {
                //monthly on weekday
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                Integer dayOfWeek = Integer.valueOf((String) realmGet$frequency().get(0)) + 1;
                dayOfWeek = dayOfWeek == 8 ? 1 : dayOfWeek;
                calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                // The middle entry is passed whole to PassengerUtils.getWeekOrdinalLabel, and the
                // weekday name follows after a space.
                return context.getString(R.string.on, context.getString(R.string.monthly), PassengerUtils.getWeekOrdinalLabel(context, (String) realmGet$frequency().get(1)) + " " + sdf.format(calendar.getTimeInMillis()));
            } else if (((String) realmGet$frequency().get(0)).contentEquals("*") && ((String) realmGet$frequency().get(2)).contentEquals("*/3")) {
                //quarterly
                int dayOfMonth = Integer.valueOf((String) realmGet$frequency().get(1));
                String monthlySuffix = PassengerUtils.getOrdinal(context, dayOfMonth);
                return context.getString(R.string.on, context.getString(R.string.quarterly), context.getString(R.string.periodic_reports_on_date_month, dayOfMonth + monthlySuffix));
            } else if (((String) realmGet$frequency().get(0)).contentEquals("*") && realmGet$frequency().get(1) != null && realmGet$frequency().get(2) != null) {
                //yearly
                Calendar calendar = Calendar.getInstance();
                int monthIndex = Integer.valueOf((String) realmGet$frequency().get(2));
                // Day 1 is set first so that, on the 31st of a month, picking a shorter month does
                // not roll the lenient Calendar into the next month and print the wrong name.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // Calendar.MONTH is zero-based: "12" becomes 11, December.
                calendar.set(Calendar.MONTH, monthIndex - 1);
                SimpleDateFormat sdf = new SimpleDateFormat("MMMM");

                // The day entry is appended raw, so ["*","25","12"] gives the yearly name with
                // "December 25", the month written in the default locale.
                return context.getString(R.string.on, context.getString(R.string.yearly), sdf.format(calendar.getTimeInMillis()) + " " + realmGet$frequency().get(1));
            }
        }
        return "";
    }

    /**
     * A null aggregate is shown as individual, the same as false.
     */
    public String aggregateString(Activity activity) {
        if (realmGet$aggregate() != null && realmGet$aggregate()) {
            return activity.getString(R.string.report_aggregate_team);
        } else {
            return activity.getString(R.string.report_aggregate_individual);
        }
    }

    /**
     * Builds the POST and PATCH body from this object. org.json drops a key put with a null value,
     * so a null name or enabled is simply left out; aggregate, frequency and the criteria parts
     * are added only when present. If a put throws, the error is logged and the partly filled
     * object is still returned.
     */
    private JSONObject getUpdateReportJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", realmGet$name());
            if (realmGet$aggregate() != null) {
                object.put("aggregate", realmGet$aggregate());
            }
            if (realmGet$frequency() != null && realmGet$frequency().size() > 0) {
                JSONArray frequencyArray = new JSONArray();
                for(String frequency: (RealmList<String>) realmGet$frequency()) {
                    frequencyArray.put(frequency);
                }
                object.put("frequency", frequencyArray);
            }
            object.put("enabled", realmGet$enabled());
            if (realmGet$criteria() != null) {
                JSONObject criteria = new JSONObject();
                if (realmGet$criteria().getDisplay_fields() != null && realmGet$criteria().getDisplay_fields().size() > 0) {
                    JSONArray fieldsArray = new JSONArray();
                    for (String field: realmGet$criteria().getDisplay_fields()) {
                        fieldsArray.put(field);
                    }
                    criteria.put("display_fields", fieldsArray);
                }
                if (realmGet$criteria().getVehicles() != null) {
                    VehiclesCriteria vehicles = realmGet$criteria().getVehicles();
                    // Vehicles are sent as {"ids":[...]} only when at least one id is set; an
                    // empty list leaves the key out.
                    if (vehicles.getIds() != null && vehicles.getIds().size() > 0) {
                        JSONObject vehiclesCriteria = new JSONObject();
                        JSONArray vehiclesArray = new JSONArray();
                        for (Integer vehicleId: vehicles.getIds()) {
                            vehiclesArray.put(vehicleId);
                        }
                        vehiclesCriteria.put("ids", vehiclesArray);
                        criteria.put("vehicles", vehiclesCriteria);
                    }
                }
                if (realmGet$criteria().getTagged() != null) {
                    criteria.put("tagged", realmGet$criteria().getTagged());
                }
                // Tags are sent by name. A non-null but empty list still sends an empty array,
                // unlike display_fields and vehicles.
                if (realmGet$criteria().getTags() != null) {
                    JSONArray tagArray = new JSONArray();
                    for (Tag tag: realmGet$criteria().getTags()) {
                        if (realmGet$criteria().getTags().size() > 0) {
                            tagArray.put(tag.getName());
                        }
                    }
                    criteria.put("tags", tagArray);
                }
                object.put("criteria", criteria);
            }
        } catch(Exception e) {
            Timber.tag("psngr.reports").d(e, "ERROR getUpdateReportJson");
        }
        return  object;
    }

    /**
     * Unlike getEnabled, this never returns null.
     */
    public Boolean getAggregate() {
        return realmGet$aggregate() != null ? realmGet$aggregate() : false;
    }

    public AutoSubmit getAuto_submit() {
        return realmGet$auto_submit();
    }

    public Criteria getCriteria() {
        return realmGet$criteria();
    }

    public Boolean getEnabled() {
        return realmGet$enabled();
    }

    public RealmList<String> getFrequency() {
        return realmGet$frequency();
    }

    public Integer getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public void setAggregate(Boolean aggregate) {
        realmSet$aggregate(aggregate);
    }

    public void setAuto_submit(AutoSubmit auto_submit) {
        realmSet$auto_submit(auto_submit);
    }

    public void setCriteria(Criteria criteria) {
        realmSet$criteria(criteria);
    }

    public void setEnabled(Boolean enabled) {
        realmSet$enabled(enabled);
    }

    public void setFrequency(RealmList<String> frequency) {
        realmSet$frequency(frequency);
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * The realmGet$/realmSet$ methods below are the only members that touch the fields directly.
     * Every getter and setter above goes through them, so a Realm proxy subclass can redirect
     * access to the database.
     */
    @Override
    public Boolean realmGet$aggregate() {
        return aggregate;
    }

    @Override
    public AutoSubmit realmGet$auto_submit() {
        return auto_submit;
    }

    @Override
    public Criteria realmGet$criteria() {
        return criteria;
    }

    @Override
    public Boolean realmGet$enabled() {
        return enabled;
    }

    @Override
    public RealmList realmGet$frequency() {
        return frequency;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$aggregate(Boolean aggregate) {
        this.aggregate = aggregate;
    }

    @Override
    public void realmSet$auto_submit(AutoSubmit auto_submit) {
        this.auto_submit = auto_submit;
    }

    @Override
    public void realmSet$criteria(Criteria criteria) {
        this.criteria = criteria;
    }

    @Override
    public void realmSet$enabled(Boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void realmSet$frequency(RealmList<String> frequency) {
        this.frequency = frequency;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
