/*
 * Singleton that syncs survey invitations and promotions from the backend into Realm and tells one
 * listener what to show. Creating the instance starts a survey fetch. Once the surveys are stored,
 * onSurveysFetched offers the survey that findActiveSurvey accepts, and only when there is none
 * does it fetch promotions; that handler reports the lowest-id promotion, or its removal. The
 * listener is read only when a response arrives, so nothing is reported when it is null at that
 * moment or when the fetch did not report "success".
 */
package nl.syvemex.passenger.survey;

import android.content.Context;

import com.android.volley.Request;

import io.realm.Realm;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SurveyManager {

    private static volatile SurveyManager instance;
    public SurveyListener listener;

    /**
     * The constructor starts a network fetch, so the first getInstance call, and the first call
     * after reset, has that side effect.
     */
    private SurveyManager() {
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        fetchSurveys(context, (s) -> onSurveysFetched(context, s));
    }

    /**
     * The next getInstance builds a new instance and fetches again; the listener is not carried
     * over.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Double-checked locking on the class; the volatile field makes the fully built instance
     * visible to other threads.
     */
    public static SurveyManager getInstance() {
        if (instance == null) {
            synchronized (SurveyManager.class) {
                if (instance == null) {
                    instance = new SurveyManager();
                }
            }
        } return instance;
    }

    private void onSurveysFetched(Context context, String result) {
        // "success" is the marker the fetch methods pass on completion; any other value is an
        // error message or null.
        if (result != null && result.contentEquals("success") && listener != null) {
            Realm realm = RealmManager.getThreadRealm();
            Survey survey = findActiveSurvey(realm);
            if (survey != null) {
                listener.onSurveyAvailable(survey);
            } else {
                //refresh promos here since we dont require to show a survey
                refreshPromotions(context);
            }
            // Closed only inside this branch, after the listener call has returned.
            RealmManager.closeForCurrentThread();
        }
    }

    private void onPromotionsFetched(String result) {
        if (result != null && result.contentEquals("success") && listener != null) {
            Realm realm = RealmManager.getThreadRealm();
            Promotion promo = findPromotion(realm);
            if (promo != null) {
                listener.onPromotionAvailable(promo);
            } else {
                listener.onPromotionRemoved();
            }
            RealmManager.closeForCurrentThread();
        }
    }

    /**
     * An empty results array deletes every stored Promotion. Otherwise the stored ones are replaced: each entry goes to
     * createOrUpdateObjectFromJson inside one transaction.
     */
    public void fetchPromotions(Context context, StringSelectionListener callback) {
        ApiRequests.sendWithoutView(Request.Method.GET, "/promotions", null, context, false, (data, error, errorMsg) -> {
                if (data != null && data.has("results")) {
                    try {
                        Realm realm = RealmManager.getThreadRealm();
                        JSONArray promotions = data.getJSONArray("results");
                        realm.executeTransaction((transactionRealm) -> {
                            try {
                                if (promotions.length() == 0) {
                                    transactionRealm.delete(Promotion.class);
                                } else {
                                    // Promotions the server no longer returns are not kept.
                                    transactionRealm.delete(Promotion.class);
                                    for (int i = 0; i < promotions.length(); i++) {
                                        JSONObject obj = promotions.getJSONObject(i);
                                        transactionRealm.createOrUpdateObjectFromJson(Promotion.class, obj);
                                    }
                                }
                            } catch (JSONException e) {
                                Timber.tag("psngr.realm").d(e, "ERROR fetchPromotions realm");
                            }
                        });
                        if (callback != null) callback.onStringSelected("success");
                    } catch (Exception e) {
                        Timber.tag("psngr.survey").d(e, "ERROR fetchPromotions");
                        if (callback != null) callback.onStringSelected(e.getMessage());
                    } finally {
                        RealmManager.closeForCurrentThread();
                    }
                } else {
                    // A response without "results" passes errorMsg through unchanged.
                    if (callback != null) callback.onStringSelected(errorMsg);
                }
        });
    }

    /**
     * Unlike fetchPromotions, a non-empty result keeps stored surveys that the server no longer
     * returns; only an empty array clears them all.
     */
    public void fetchSurveys(Context context, StringSelectionListener callback) {
        ApiRequests.sendWithoutView(Request.Method.GET, "/users/surveys/invited", null, context, false, (data, error, errorMsg) -> {
                if (data != null && data.has("results")) {
                    Realm realm = RealmManager.getThreadRealm();
                    try {
                        JSONArray surveyJsonArray = data.getJSONArray("results");
                        realm.executeTransaction((transactionRealm) -> {
                            try {
                                if (surveyJsonArray.length() == 0) {
                                    transactionRealm.delete(Survey.class);
                                } else {
                                    for (int i = 0; i < surveyJsonArray.length(); i++) {
                                        JSONObject obj = surveyJsonArray.getJSONObject(i);
                                        transactionRealm.createOrUpdateObjectFromJson(Survey.class, obj);
                                    }
                                }
                            } catch (JSONException e) {
                                // As with promotions, entries written before a malformed one are
                                // committed and the callback still reports "success".
                                Timber.tag("psngr.realm").d(e, "ERROR fetchSurveys realm");
                            }
                        });
                        if (callback != null) callback.onStringSelected("success");
                    } catch (Exception e) {
                        Timber.tag("psngr.survey").d(e, "ERROR fetchSurveys");
                        if (callback != null) callback.onStringSelected(e.getMessage());
                    } finally {
                        RealmManager.closeForCurrentThread();
                    }
                } else {
                    if (callback != null) callback.onStringSelected(errorMsg);
                }
        });
    }

    /**
     * Returns the stored promotion with the lowest id, or null when none is stored.
     */
    public Promotion findPromotion(Realm realm) {
        return realm.where(Promotion.class)
                .sort("id")
                .findFirst();
    }

    /**
     * Only the first stored survey is checked. It is returned when shouldShow is false: either it
     * was never shown, or it was shown fewer than five times and last shown more than showCount
     * days ago.
     */
    public Survey findActiveSurvey(Realm realm) {
        Survey survey = realm.where(Survey.class)
                .findFirst();
        if (survey != null) {
            if (!survey.shouldShow()) {
                return survey;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public void refreshPromotions(Context context) {
        fetchPromotions(context, (s) -> onPromotionsFetched(s));
    }

    /**
     * Deletes the survey that findActiveSurvey returns, joining an open transaction or opening
     * one. The listener is told only when a survey was actually deleted.
     */
    public void deleteActiveSurvey(Realm realm) {
            Survey survey = findActiveSurvey(realm);
            if (survey != null) {
                if (realm.isInTransaction()) {
                    survey.deleteFromRealm();
                } else {
                    realm.executeTransaction((r) -> {
                       survey.deleteFromRealm();
                    });
                }
                if (listener != null)
                    listener.onSurveyRemoved();
            }
    }

}
