/*
 * Keeps expense tags in the local Realm store and syncs them with the server. fetchTags pulls up
 * to 100 tags and hands them to saveTags, which upserts them by slug. addTag and removeTags post
 * tag changes for trips or groups and then invalidate the cached timeline. Stored tags are read
 * back sorted by last use or by a chosen field, or filtered to a slug list. Suggested tag names
 * come from mileage-rate tags, optionally reordered by how many trips each stored tag has, with a
 * single default business tag as the last fallback.
 */
package nl.syvemex.passenger.model;

import android.content.Context;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.annotations.Expose;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.services.TimelineCache;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.ApiRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Realm entity for one tag; saveTags treats slug as its identity and updates the other four fields
 * in place when that slug is already stored.
 */
public class Tag extends RealmObject implements Serializable {
    @Expose
    private String name;
    @Expose
    private String slug;
    @Expose
    private Integer num_trips;
    @Expose
    private String last_used;
    @Expose
    private String created;

    public Tag(String name, String slug) {
        this.name = name;
        this.slug = slug;
    }

    public Tag(String name, String slug, Integer num_trips, String last_used, String created) {
        this.name = name;
        this.slug = slug;
        this.num_trips = num_trips;
        this.last_used = last_used;
        this.created = created;
    }

    /**
     * No-argument constructor used by Realm; when the instance is a Realm proxy it attaches the
     * proxy's object context before any field is touched.
     */
    public Tag() { 
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getLast_used() {
        return last_used;
    }

    public void setLast_used(String last_used) {
        this.last_used = last_used;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNum_trips() {
        return num_trips;
    }

    public void setNum_trips(Integer num_trips) {
        this.num_trips = num_trips;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * Returns the four default labels in business, personal, charity, medical order, each prefixed
     * with '#', which is the word form addTag accepts.
     */
    public static ArrayList<String> defaultTags(Context context) {
        ArrayList<String> tags = new ArrayList<>();
        tags.add("#"+ExpenseTagUtils.defaultBusinessTag(context));
        tags.add("#"+ExpenseTagUtils.personalTag(context));
        tags.add("#"+ ExpenseTagUtils.charityTag(context));
        tags.add("#"+ExpenseTagUtils.medicalTag(context));
        return tags;
    }

    /**
     * Maps the same four labels, without '#', to false; LinkedHashMap keeps that insertion order
     * for whoever iterates the map.
     */
    public static LinkedHashMap<String,Boolean> defaultTagsForTrip(Context context, PSTrip trip) {
        LinkedHashMap<String, Boolean> tags = new LinkedHashMap<>();
        tags.put(ExpenseTagUtils.defaultBusinessTag(context), false);
        tags.put(ExpenseTagUtils.personalTag(context), false);
        tags.put(ExpenseTagUtils.charityTag(context), false);
        tags.put(ExpenseTagUtils.medicalTag(context), false);
        return tags;
    }

    /**
     * Requests up to 100 tags; with tripNotes true and a non-null trip id it also adds the trip
     * filter, e.g. trip abc gives /tags/view?limit=100&tripId=abc&notes=1.
     */
    public static void fetchTags(Context context, String tripId, Boolean tripNotes, ResponseCallback successCallback) {
        String url = "/tags/view?limit=100";
        if(tripNotes && tripId != null) {
            url += String.format("&tripId=%s&notes=1",tripId);
        }
        ApiRequests.sendWithoutView(Request.Method.GET, url, null, context, false, (response, VolleyError, msg) -> {
            try {
                // A response without a tags array leaves the store unchanged; a JSON error is
                // logged and the callback below still runs.
                if(response != null && response.has("tags")) {
                    saveTags(response.getJSONArray("tags"));
                }
            } catch (JSONException e) {
                Timber.tag("psngr.trips").d(e, "ERROR fetchTags");
            }
            // The caller gets the raw response, error and message whether or not anything was
            // saved.
            if(successCallback != null) {
                successCallback.onResponse(response, VolleyError, msg);
            }
        });
    }

    public static void tagAutoComplete(Context context, String tripId, ResponseCallback successCallback) {
        String url = "/tags/autocomplete?q="+tripId;
        // The caller's callback is passed straight through, so autocomplete results are never
        // written to Realm.
        ApiRequests.sendWithoutView(Request.Method.GET, url, null, context, false, successCallback);
    }

    /**
     * Runs in one transaction on the current thread's Realm, so every upsert from one call lands
     * together.
     */
    public static void saveTags(JSONArray tagsArray) {
        RealmManager.getThreadRealm().executeTransaction(realm -> {
            try {
                // Every entry is parsed before the first write, so a missing key or wrong type in
                // any entry stores nothing; the exception is logged, not rethrown.
                ArrayList<Tag> tags = new ArrayList<>(tagsArray.length());
                for(int i = 0; i < tagsArray.length(); ++i) {
                    tags.add(new Tag(tagsArray.getJSONObject(i).getString("name"), tagsArray.getJSONObject(i).getString("slug"), tagsArray.getJSONObject(i).getInt("num_trips"), tagsArray.getJSONObject(i).getString("last_used"), tagsArray.getJSONObject(i).getString("created")));
                }
                for (Tag tag : tags) {
                    // A known slug has its name, trip count and dates overwritten; an unknown slug
                    // is copied into Realm as a new managed object.
                    Tag existing = realm.where(Tag.class).equalTo("slug", tag.getSlug()).findFirst();
                    if (existing == null) {
                        realm.copyToRealm(tag);
                    } else {
                        existing.setName(tag.getName());
                        existing.setNum_trips(tag.getNum_trips());
                        existing.setLast_used(tag.getLast_used());
                        existing.setCreated(tag.getCreated());
                    }
                }
            }
            catch (Exception e) {
                Timber.tag("psngr.realm").e("ERROR saveTags");
            }
        });
    }

    public static RealmResults<Tag> getTags(Realm realm) {
        // last_used is compared as a string, so descending order follows the text of the stored
        // values, not parsed dates.
        return allTags(realm, "last_used", Sort.DESCENDING);
    }

    public static RealmResults<Tag> getTagsWithSlug(Realm realm, ArrayList<String> slugs) {
        return realm.where(Tag.class).in("slug", slugs.toArray(new String[slugs.size()])).sort("last_used", Sort.DESCENDING).findAll();
    }

    public static RealmResults<Tag> allTags(Realm realm, String s, Sort sort) {
        return realm.where(Tag.class).sort(s, sort).findAll();
    }

    /**
     * Drops null and '*' tags and sorts the rest alphabetically. With sortByMostUsed and at least
     * one stored Tag, it instead returns stored tag names that occur among the rate tags, highest
     * num_trips first, dropping rate tags that have no stored Tag. Example: rates charity, *, work
     * with stored work(7), personal(9), charity(2) give charity, work by default, but work,
     * charity when sorted by use.
     */
    public static List<String> getTagNames(List<MileageRates> mileageRates, Boolean sortByMostUsed) {
        List<String> tags = mileageRates.stream().filter(rate -> rate.getTag() != null && !"*".equals(rate.getTag())).map(MileageRates::getTag)
                .sorted().collect(Collectors.toList());
        if (sortByMostUsed) {
            // Reads the Realm from the first rate, so the list must be non-empty here; both
            // callers in suggestedExpenseTags check the size first.
            RealmResults<Tag> tagsResults = allTags(mileageRates.get(0).getRealm(), "num_trips", Sort.DESCENDING);
            if (!tagsResults.isEmpty()) {
                return tagsResults.stream().filter(tag -> tags.contains(tag.getName())).map(Tag::getName).collect(Collectors.toList());
            }
        }
        return tags;
    }

    /**
     * Tries its sources in order: the trip's vehicles' rate tags, then the rate tags of all
     * vehicles (returned as they are, without the sortByMostUsed step), then the standard DRIVING
     * rates, then the default business tag alone.
     */
    public static List<String> suggestedExpenseTags(PSTrip trip, Boolean sortByMostUsed) {
        if (trip != null) {
            List<MileageRates> tripMileageRates = trip.usedVehiclesMileageRates();
            if (tripMileageRates.size() > 0) {
                return getTagNames(tripMileageRates, sortByMostUsed);
            }
        }
        Realm realm = RealmManager.getThreadRealm();
        List<String> tagsToReturn = MileageRates.mileageRateTagsForAllVehicles(realm);
        List<MileageRates> mileageRates;
        if (tagsToReturn.size() > 0) {
            return tagsToReturn;
        }
        else {
            mileageRates = MileageRates.standardMileageRates(realm, "DRIVING");
            if (mileageRates.size() > 0) {
                return getTagNames(mileageRates, sortByMostUsed);
            }
        }
        String defaultBusinessTag = ExpenseTagUtils.defaultBusinessTag(PSApplicationClass.getInstance().getApplicationContext());
        ArrayList<String> tags = new ArrayList<>();
        tags.add(defaultBusinessTag);
        return tags;
    }

    public static void addTag(Context context, String text, ArrayList<String> tripIds, ArrayList<Integer> groupIds, View loadingView, ResponseCallback successCallback) {
        try {
            JSONObject requestDict = new JSONObject();
            JSONArray tagNames = new JSONArray();
            JSONArray tripList = new JSONArray();
            JSONArray groupList = new JSONArray();
            String[] words = text.split(" ");
            // only words of the form #tag are sent, without the leading '#'
            Pattern pattern = Pattern.compile("(#[\\w\\d-]+\\b)");

            // Words come from splitting on single spaces and must match the pattern as a whole.
            // For example, in "lunch #client-a #tax," only client-a is sent, because the comma in
            // "#tax," lies outside the allowed characters.
            for (String word : words) {
                if (pattern.matcher(word).matches()) {
                    tagNames.put(word.substring(1));
                }
            }

            requestDict.put("tags", tagNames);
            // Trip and group lists are added to the request only when they are non-empty; tags are
            // always sent, even as an empty array.
            if (tripIds != null && !tripIds.isEmpty()) {
                for (String id : tripIds) {
                    tripList.put(id);
                }

                requestDict.put("trips", tripList);
            }

            if (groupIds != null && !groupIds.isEmpty()) {
                for (Integer group : groupIds) {
                    groupList.put(group);
                }

                requestDict.put("groups", groupList);
            }

            ApiRequests.sendWithView(Request.Method.POST, "/trips/tags/add", requestDict, context,loadingView, false, successCallback);
            // The timeline cache is invalidated once the send call returns, whatever the server
            // later replies.
            TimelineCache.getInstance().invalidateAllTimeline();
        } catch (Exception e) {
            // A null text or a JSON error is caught and logged here, so no exception reaches the
            // caller.
            Timber.tag("psngr.trips").d(e, "ERROR addTag");
        }
    }

    /**
     * Sends tag names, not slugs, to the remove endpoint, with the same optional trip and group
     * lists and the same timeline invalidation as addTag.
     */
    public static void removeTags(Context context, RealmList<Tag> tags, ArrayList<String> tripIds, ArrayList<Integer> groupIds, View loadingView, ResponseCallback callback) {
        try {
            JSONObject requestDict = new JSONObject();
            JSONArray tagNames = new JSONArray();
            JSONArray tripList = new JSONArray();
            JSONArray groupList = new JSONArray();
            for (Tag tag : tags) {
                tagNames.put(tag.getName());
            }

            requestDict.put("tags", tagNames);
            if (tripIds != null && tripIds.size() > 0) {
                for (String id : tripIds) {
                    tripList.put(id);
                }

                requestDict.put("trips", tripList);
            }

            if (groupIds != null && groupIds.size() > 0) {
                for (Integer group : groupIds) {
                    groupList.put(group);
                }

                requestDict.put("groups", groupList);
            }

            ApiRequests.sendWithView(Request.Method.POST, "/trips/tags/remove", requestDict, context,loadingView, false, new ResponseCallback() {
	            @Override
	            public void onResponse(JSONObject jsonObject, VolleyError error, String receipt) {
		            callback.onResponse(jsonObject, error, receipt);
	            }
            });
            TimelineCache.getInstance().invalidateAllTimeline();
        } catch (Exception e) {
            Timber.tag("psngr.trips").d(e, "ERROR removeTags");
        }
    }

    /**
     * These realmGet$ and realmSet$ pairs read and write the same fields as the plain getters and
     * setters.
     */
    public String realmGet$created() {
        return created;
    }

    public void realmSet$created(String value) {
        this.created = value;
    }

    public String realmGet$last_used() {
        return last_used;
    }

    public void realmSet$last_used(String value) {
        this.last_used = value;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }

    public Integer realmGet$num_trips() {
        return num_trips;
    }

    public void realmSet$num_trips(Integer value) {
        this.num_trips = value;
    }

    public String realmGet$slug() {
        return slug;
    }

    public void realmSet$slug(String value) {
        this.slug = value;
    }
}
