/*
 * Maps the current trip filter selection to a timeline kind and builds the trips request URL for
 * it. getFromTripFilters reads the first selected option from the TripFilters singleton. getUrl
 * and getOrdinal read tag and vehicle selections from the same singleton, so their results depend
 * on the filter state at call time.
 */
package nl.syvemex.passenger.adapters.tripfilters;

import nl.syvemex.passenger.utils.ApiRequests;

import android.content.Context;
import android.net.Uri;

import io.realm.Realm;

import java.util.stream.Collectors;

import nl.syvemex.passenger.model.PSUser;

public enum TripsTimelineType {
    All,
    Unclassified,
    Autoclassified,
    Deleted,
    Expensed,
    Nonexpensed,
    Tags,
    Vehicles;

    static public TripsTimelineType getFromTripFilters() {
        // Only the first selected option decides the type; the selection must not be empty.
        TripFilters.Option option = TripFilters.getInstance().getSelectedOptions().get(0);

        switch (option.section) {
            case Classification: {
                if (option.key.contentEquals(TripFilters.ClassificationOptions.Autoclassified.getKey().toString())) {
                    return TripsTimelineType.Autoclassified;
                } else if (option.key.contentEquals(TripFilters.ClassificationOptions.Unclassified.getKey().toString())) {
                    return TripsTimelineType.Unclassified;
                }  else if (option.key.contentEquals(TripFilters.ClassificationOptions.Deleted.getKey().toString())) {
                    return TripsTimelineType.Deleted;
                }  else {
                    return TripsTimelineType.All;
                }
            }
            case Expenses: {
                if (option.key.contentEquals(TripFilters.ExpensesOptions.Expensed.getKey().toString())) {
                    return TripsTimelineType.Expensed;
                } else {
                    return TripsTimelineType.Nonexpensed;
                }
            }
            case Tags: {
                return TripsTimelineType.Tags;
            }
            case Vehicles: {
                return TripsTimelineType.Vehicles;
            }
        }

        // Reached for any section the switch does not handle.
        return TripsTimelineType.All;
    }

    /**
     * Returns null when no tag is selected so getUrl leaves out the tags parameter. For example,
     * tags "a b" and "c" give a%20b,c.
     */
    private String getTagsUrlParam() {
        if (TripFilters.getInstance().getSelectedTagOptions().size() == 0) {
            return null;
        }

        // Each tag name is URL-encoded and the names are joined with commas.
        return String.join(",", TripFilters.getInstance().getSelectedTagOptions().stream().map(e -> Uri.encode(e.getName())).collect(Collectors.toList()));
    }

    /**
     * For Vehicles this is the selected vehicle key parsed as an integer. For Tags it is the sum
     * of the character codes of all selected tag keys, e.g. keys 12 and 3 give 49+50+51 = 150.
     * Every other type uses its enum position.
     */
    public Integer getOrdinal() {
        switch (this) {
            case Vehicles:
                return Integer.valueOf(TripFilters.getInstance().getSelectedVehicleOption().key);
            case Tags:
                return TripFilters.getInstance().getSelectedTagOptions().stream().map(e -> e.key.chars().sum()).reduce(0, (a, b) -> a + b);
            default:
                return this.ordinal();
        }
    }

    public String getUrl(Realm realm, Long strTS, Long endTS, int limitVal, Context context) {
        // Example: limit 20, start 100, end 200 and type All give
        // base/trips?limit=20&start_date=100,200&status__in=completed,active.
        String urlString = ApiRequests.baseUrl() + "/trips?limit=" + limitVal + "&start_date=" + strTS + "," + endTS;
        switch (this) {
            case All:
                urlString += "&status__in=completed,active";
                break;
            case Unclassified:
                urlString += "&status__in=completed,active&tagged=false";
                break;
            case Autoclassified:
                urlString += "&status=completed&tagged=auto";
                break;
            case Deleted:
                urlString += "&status=aborted";
                break;
            case Expensed:
                urlString += "&tagged=true&expensed=true";
                break;
            case Nonexpensed:
                urlString += "&tagged=true&expensed=false";
                break;
            case Tags:
                // With no tags selected the request still asks for completed tagged trips, just
                // without a tags parameter.
                String tags = getTagsUrlParam();
                urlString += "&status=completed&tagged=true" + (tags != null ? "&tags=" + tags : "");
                break;
            case Vehicles:
                String vehicle = TripFilters.getInstance().getSelectedVehicleOption().key;
                urlString += "&status=completed" + (vehicle != null ? "&vehicle=" + vehicle : "");
                break;
        }

        PSUser user = PSUser.current(realm, context);
        // A tutorial identifier that is blank after trimming is not sent; otherwise it is appended
        // as is, without encoding.
        if (user != null) {
            if (user.getTutorialIdentifier() != null && !user.getTutorialIdentifier().trim().isEmpty()) {
                urlString += "&tutorial=" + user.getTutorialIdentifier();
            }
        }

        return urlString;
    }
}
