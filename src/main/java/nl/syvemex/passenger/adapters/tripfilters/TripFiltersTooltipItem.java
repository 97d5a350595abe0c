/*
 * Decides whether a trip-list tooltip should appear and builds its styled text. shouldShowTooltip
 * checks the stored dismiss count and dismiss time for the tooltip type, then the currently
 * selected filter option. On success it stores the type and value in the public fields. getText
 * formats whatever those fields hold, so it reflects the last true result unless the fields are
 * set directly.
 */
package nl.syvemex.passenger.adapters.tripfilters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;

public class TripFiltersTooltipItem {

    /**
     * The check is count > 2, so dismiss counts 0 to 2 still let the tooltip show.
     */
    static public Integer maxDismissCount = 2;

    public TripFiltersTooltipItem () {

    }

    public Spannable getText(Context context) {
        // A missing value is replaced by a placeholder for every type but Deleted, whose text uses
        // no value.
        if (type != Type.Deleted && associatedValue == null) {
            associatedValue = "Error";
        }
        String text = null;
        String actionText = null;
        switch (type) {
            case AutoClassified: {
                actionText = context.getString(R.string.trip_tooltip_action_tap);
                // A value of exactly 1 picks the singular text, and anything else picks the
                // plural. The action text is appended so it can be found and styled below.
                text = String.format(context.getString(Integer.valueOf(associatedValue) == 1 ? R.string.trip_tooltip_autoclassified_singular : R.string.trip_tooltip_autoclassified_plural ), associatedValue) + actionText;
                break;
            }
            case Classified: {
                // Action text is the tags title and the value joined by a slash, e.g. title T and
                // value V give T/V. The span below relies on the formatted resource text
                // containing this same string.
                actionText = String.format("%1$s/%2$s",
                              TripFilters.Section.Tags.defaultTitle(),
                             associatedValue);
                text = String.format(context.getString(R.string.trip_tooltip_tags),
                              associatedValue,
                              TripFilters.Section.Tags.defaultTitle(),
                             associatedValue);
                break;
            }
            case Unclassified: {
                actionText = context.getString(R.string.trip_tooltip_action_tap);
                text = String.format(context.getString(Integer.valueOf(associatedValue) == 1 ? R.string.trip_tooltip_unclassified_singular : R.string.trip_tooltip_unclassified_plural ), associatedValue) + actionText;
                break;
            }
            case Deleted: {
                text = context.getString(R.string.trip_tooltip_deleted);
                break;
            }
        }

        // Type None has no case, so it leaves text null and yields no tooltip.
        if (text == null) {
            return null;
        }

        Spannable ss = new SpannableString(text);

        if (actionText != null) {
            // The first occurrence of the action text is coloured green and underlined; Deleted
            // has no action text, so its text stays plain.
            int start = text.indexOf(actionText);
            ss.setSpan(new ForegroundColorSpan(context.getColor(R.color.green)), start, start + actionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan(), start, start + actionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    public enum Type {
        None,
        AutoClassified,
        Classified,
        Unclassified,
        Deleted
    }

    public Boolean shouldShowTooltip (Type type, String associatedValue) {
        // The first selected option drives the per-type checks below; the selection must not be
        // empty.
        TripFilters.Option option = TripFilters.getInstance().getSelectedOptions().get(0);

        // Check dismiss count first
        Context paramContext = PSApplicationClass.getInstance().getApplicationContext();
        // Both the dismiss count and the last dismiss time are looked up by tooltip type.
        if (PSApplicationClass.getInstance().preferencesManager.getTripFiltersTooltipDismissCount(paramContext, type) > maxDismissCount) {
            Log.d("TripsTooltip", "shouldShowTooltip NO (max dismissCount)");
            return false;
        }

        // Only show tooltip once every three hours
        Long lastDismissedTime = PSApplicationClass.getInstance().preferencesManager.getTripFiltersTooltipDismissDate(paramContext, type);
        if (lastDismissedTime != null) {
            // The difference is in milliseconds; three hours is 10,800,000 ms, and the log divides
            // by 1000 to print seconds.
            Long secondsSinceLastDismissal = System.currentTimeMillis() - lastDismissedTime;
            if (secondsSinceLastDismissal < (3 * 60 * 60 * 1000)) {
                Log.d("TripsTooltip", String.format("shouldShowTooltip NO (dismissed %d secs ago)", secondsSinceLastDismissal / 1000));
                return false;
            }
        }

        switch (type) {
            case AutoClassified: {
                // No autoclassified hint while the autoclassified filter is already selected;
                // otherwise a positive count is needed.
                if (option.key.contentEquals(TripFilters.ClassificationOptions.Autoclassified.getKey().toString())) {
                    return false;
                }
                if (Integer.valueOf(associatedValue) > 0) {
                    this.associatedValue = associatedValue;
                    this.type = type;
                    return true;
                }
                break;
            }
            case Classified: {
                // The tags hint is suppressed while tags are being filtered or when the All
                // classification option is chosen, and it needs a non-empty value.
                if (TripFilters.getInstance().selectedSection == TripFilters.Section.Tags) {
                    return false;
                }
                if (TripFilters.getInstance().selectedSection == TripFilters.Section.Classification && option.key.contentEquals(TripFilters.ClassificationOptions.All.getKey().toString())) {
                    return false;
                }
                if (associatedValue != null && associatedValue.length() != 0) {
                    this.associatedValue = associatedValue;
                    this.type = type;
                    return true;
                }
                break;
            }
            case Unclassified: {
                // Same pattern as AutoClassified, applied to the unclassified filter.
                if (option.key.contentEquals(TripFilters.ClassificationOptions.Unclassified.getKey().toString())) {
                    return false;
                }
                if (Integer.valueOf(associatedValue) > 0) {
                    this.associatedValue = associatedValue;
                    this.type = type;
                    return true;
                }
                break;
            }
            case Deleted: {
                // Deleted works the other way round: it shows only while the deleted filter is
                // selected, and its value is not checked.
                if (option.key.contentEquals(TripFilters.ClassificationOptions.Deleted.getKey().toString())) {
                    this.associatedValue = associatedValue;
                    this.type = type;
                    return true;
                }
                break;
            }
        }
        // Reached for None and for zero or empty values, leaving the stored type and value
        // unchanged.
        return false;
    }

    /**
     * Within this class, only a true result from shouldShowTooltip sets these; getText reads them.
     */
    public Type type = Type.None;
    public String associatedValue;
}
