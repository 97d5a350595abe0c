/*
 * Stores subscription plans as Realm objects and offers two static helpers over them. fetchPlans
 * asks the server for every plan, writes the JSON array under "plans" into Realm in one
 * transaction, then hands the raw response to the caller's listener. getBasicTeamPlan reads only
 * what is stored, choosing the team plan in the user's stored currency with the smallest default
 * employee count, so it returns null until matching plans have been saved. Add-ons are kept as a
 * linked list of Addon objects.
 */
package nl.syvemex.passenger.model;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONObject;

/**
 * Plan related informations.
 */
public class Plan extends RealmObject implements Serializable {
    /**
     * Price and base price are kept as strings, and the count, frequency and trial fields are
     * boxed, so a missing JSON value can be stored as null.
     */
    String id;
    String name;
    String price;
    String currency;
    String description;
    Integer billing_frequency;
    String plan_type;
    Integer default_employee_count;
    Integer extra_employee_count;
    Boolean eligible_for_trial;
    String base_price;
    RealmList<Addon> add_ons;

    public Plan(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets only six fields; plan type, both employee counts, the trial flag, base price and
     * add-ons stay null.
     */
    public Plan(Integer billing_frequency, String currency, String description, String id,String name,String price){
        this.setBilling_frequency(billing_frequency);
        this.setCurrency(currency);
        this.setDescription(description);
        this.setId(id);
        this.setName(name);
        this.setPrice(price);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getBilling_frequency() {
        return billing_frequency;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public RealmList<Addon> getAdd_ons() {
        return add_ons;
    }

    public String getPlan_type() {
        return plan_type;
    }

    public Integer getDefault_employee_count() {
        return default_employee_count;
    }

    public Integer getExtra_employee_count() {
        return extra_employee_count;
    }

    public Boolean getEligible_for_trial() {
        return eligible_for_trial;
    }

    public String getBase_price() {
        return base_price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBilling_frequency(Integer billing_frequency){
        this.billing_frequency = billing_frequency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAdd_ons(RealmList<Addon> add_ons) {
        this.add_ons = add_ons;
    }

    public void setPlan_type(String plan_type) {
        this.plan_type = plan_type;
    }

    public void setDefault_employee_count(Integer default_employee_count) {
        this.default_employee_count = default_employee_count;
    }

    public void setExtra_employee_count(Integer extra_employee_count) {
        this.extra_employee_count = extra_employee_count;
    }

    public void setEligible_for_trial(Boolean eligible_for_trial) {
        this.eligible_for_trial = eligible_for_trial;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    /**
     * Method to request available plans for the app and save them on Realm
     */
    public static void fetchPlans(Context ctx, final ResponseCallback listener){
        // The query fetch-all=true asks for every plan. The listener is called from the callback
        // below only when a response body is present, so a null response reaches no one.
        ApiRequests.sendWithoutView(Request.Method.GET, "/premium/plans?fetch-all=true", null, ctx, false, new ResponseCallback() {
            @Override
            public void onResponse(final JSONObject response, VolleyError error, String code) {
                if (response != null) {
                    try {
                        Realm realm = RealmManager.getThreadRealm();
                        // store the received plans inside a realm transaction
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    // Parsing or saving errors are caught inside the transaction
                                    // and only logged, so the transaction ends normally and the
                                    // listener below still runs.
                                    realm.createOrUpdateAllFromJson(Plan.class, response.getJSONArray("plans"));
                                } catch (Exception e) {
                                    Log.e("","Error trying to save all plans: " + e.getMessage());
                                }
                            }
                        });
                        // executeTransaction has already returned here, so the listener sees the
                        // plans in Realm and receives the server response unchanged.
                        listener.onResponse(response, error, code);

                    } catch (Exception e) {
                        // Failures outside the transaction, such as obtaining the thread Realm,
                        // land here and skip the listener.
                        Log.e("","Error trying to save all plans: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Method to retrieve the team plan in the user's currency with the lowest default employee count
     */
    public static Plan getBasicTeamPlan(Context ctx){
        // Uses the Realm of the calling thread, so the returned Plan belongs to that thread.
        Realm realm = RealmManager.getThreadRealm();
        String currency = PSApplicationClass.getInstance().preferencesManager.getCurrency(ctx);
        // Filters on plan_type "team" and the stored currency, then sorts by
        // default_employee_count ascending. Team plans with counts 10, 3 and 5 are ordered 3, 5,
        // 10, and the one with 3 is returned; with no match the result is null.
        RealmResults<Plan> teamPlans = realm.where(Plan.class).equalTo("plan_type","team").equalTo("currency",currency).
                sort("default_employee_count", Sort.ASCENDING).findAll();
        if(teamPlans.size() > 0){
            return teamPlans.first();
        }
        return null;
    }
}
