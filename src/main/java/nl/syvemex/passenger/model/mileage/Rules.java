/*
 * Stores one mileage rate rule as a Realm object: a date window held as epoch-second strings, a
 * total-distance window, and a rate expression such as "0.19*d", "0.19*t" or a bare number.
 * Strings become Dates and Doubles on demand, and missing ends are treated as open, which the
 * overlap test relies on. getRateExpression turns user-typed rate text into an expression, and
 * getRateValue reads it back as a number. Getters and setters go through the realmGet$/realmSet$
 * accessors so a Realm proxy can intercept them.
 */
package nl.syvemex.passenger.model.mileage;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.RulesRealmProxyInterface;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Rules extends RealmObject implements Serializable, RulesRealmProxyInterface {

    @Expose
    private String start_date;

    @Expose
    private String end_date;

    @Expose
    private String start_total_distance;

    @Expose
    private String end_total_distance;

    @Expose
    private String expression;

    public Rules(String end_date, String end_total_distance, String expression, String start_date, String start_total_distance) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$end_date(end_date);
        realmSet$end_total_distance(end_total_distance);
        realmSet$expression(expression);
        realmSet$start_date(start_date);
        realmSet$start_total_distance(start_total_distance);
    }

    public Rules() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds a zero-rate rule for a unit key: "trip" gives "0", "hour" gives "0*t", and any other
     * key keeps "0*d". The start distance is 0 and the start date is the UTC calendar after
     * PassengerUtils.getYearStart adjusts it, stored in seconds. End date and end distance stay
     * null, so the rule is open-ended.
     */
    public static Rules createRule(String type) {
        Rules rule = new Rules();
        rule.setExpression("0*d");
        if (type.contentEquals("trip")) {
            rule.setExpression("0");
        } else if (type.contentEquals("hour")) {
            rule.setExpression("0*t");
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        PassengerUtils.getYearStart(calendar);
        rule.setStart_date(String.valueOf(calendar.getTimeInMillis() / 1000));
        rule.setStart_total_distance(String.valueOf(0));
        return rule;
    }

    /**
     * Android's JSONObject removes a key whose value is null, so an open end date or end distance
     * is left out of the payload.
     */
    public JSONObject createJSONRuleForUserVehicleUpdate() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("start_date", this.getStart_date());
        json.put("end_date", this.getEnd_date());

        json.put("start_total_distance", this.getStart_total_distance());
        json.put("end_total_distance", this.getEnd_total_distance());

        json.put("expression", this.getExpression());

        return json;
    }

    public Date getEndDate() {
        if (realmGet$end_date() != null) {
            // Dates are stored as epoch seconds, so they are multiplied by 1000 for the
            // milliseconds Date expects; a non-numeric string throws NumberFormatException.
            return new Date(Long.valueOf(realmGet$end_date()) * 1000);
        }

        return null;
    }

    public Date getEndDateOrDistantFuture() {
        if (realmGet$end_date() == null) {
            // A null end date means no end, so the latest possible Date is used and before/after
            // comparisons still work.
            return new Date(Long.MAX_VALUE);
        }

        return new Date(Long.valueOf(realmGet$end_date()) * 1000);
    }

    public Double getEndTotalDistance() {
        String totalDistanceString = this.getEnd_total_distance();
        if (totalDistanceString != null) {
            return Double.valueOf(totalDistanceString);
        }
        // A null end distance means unbounded, so Long.MAX_VALUE is returned as the upper limit.
        return (double) Long.MAX_VALUE;
    }

    public Double getEndTotalDistanceInUnits(String unit) {
        // Divides the stored distance by 1000, so 25000 becomes 25.0 for km; for "mile", in any
        // case, the result is then multiplied by KM_TO_MILES and rounded to a whole number.
        Double query = getEndTotalDistance() / 1000;
        if (unit.equalsIgnoreCase("mile")) {
            query = (double) Math.round(query * ExpenseTagUtils.KM_TO_MILES);
        }
        return query;
    }

    @Override
    public String realmGet$end_date() {
        return end_date;
    }

    @Override
    public String realmGet$end_total_distance() {
        return end_total_distance;
    }

    @Override
    public String realmGet$expression() {
        return expression;
    }

    @Override
    public String realmGet$start_date() {
        return start_date;
    }

    @Override
    public String realmGet$start_total_distance() {
        return start_total_distance;
    }

    @Override
    public void realmSet$end_date(String end_date) {
        this.end_date = end_date;
    }

    @Override
    public void realmSet$end_total_distance(String end_total_distance) {
        this.end_total_distance = end_total_distance;
    }

    @Override
    public void realmSet$expression(String expression) {
        this.expression = expression;
    }

    @Override
    public void realmSet$start_date(String start_date) {
        this.start_date = start_date;
    }

    @Override
    public void realmSet$start_total_distance(String start_total_distance) {
        this.start_total_distance = start_total_distance;
    }

    public String getEnd_date() {
        return realmGet$end_date();
    }

    public String getEnd_total_distance() {
        return realmGet$end_total_distance();
    }

    public String getExpression() {
        return realmGet$expression();
    }

    /**
     * Parses rate text using whichever decimal separator it contains, then rewrites it in US
     * format with 2 to 3 fraction digits. "trip" gets no suffix, "hour" gets "*t" and any other
     * unit "*d", so a parsed 0.19 with unit "km" yields "0.19*d". Any failure is logged and "0*d"
     * is returned.
     */
    public String getRateExpression(String value, String unit) {
        DecimalFormat format = new DecimalFormat();
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(3);
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();

        try {
            if (value.contains(",")) {
                symbols.setDecimalSeparator(',');
            } else if (value.contains(".")) {
                symbols.setDecimalSeparator('.');
            }
            format.setDecimalFormatSymbols(symbols);
            Number number = format.parse(value);
            if (number != null) {
                NumberFormat nf = NumberFormat.getInstance(Locale.US);
                nf.setMinimumFractionDigits(2);
                nf.setMaximumFractionDigits(3);
                if (unit.contentEquals("trip")) {
                    return nf.format(number);
                } else if (unit.contentEquals("hour")) {
                    return nf.format(number) + "*t";
                } else {
                    return nf.format(number) + "*d";
                }

            }
        } catch (Exception e) {
            Timber.tag("psngr.mileagerate").e("ERROR getRateExpression ");
        }
        return "0*d";
    }

    /**
     * Reverses getRateExpression by stripping spaces and the d/t multiplier on either side, then
     * parsing in US format. "0.19*d" gives 0.19 and "0" gives 0.0, and unparseable text such as an
     * empty remainder also gives 0.0.
     */
    public Double getRateValue() {
        String rate = this.getExpression();
        if (rate == null) return 0.0;
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(3);
        rate = rate.replace(" ", "");
        rate = rate.replace("*d", "");
        rate = rate.replace("d*", "");
        rate = rate.replace("t*", "");
        rate = rate.replace("*t", "");
        Double number;
        try {
            number = nf.parse(rate).doubleValue();
        } catch (ParseException p) {
            number = 0.0;
        }
        return number;
    }

    public String getRateValueString() {
        Double rate = getRateValue();
        // Unlike getRateValue, this formats in the default locale, so the shown text may use a
        // comma as the decimal separator.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(3);
        return nf.format(rate);
    }

    public Date getStartDate() {
        // Unlike getStartDateOrDistantPast, there is no null check, so the start date must be set
        // or Long.valueOf throws.
        return new Date(Long.valueOf(realmGet$start_date()) * 1000);
    }

    public Date getStartDateOrDistantPast() {
        if (realmGet$start_date() == null) {
            // A null start date means no lower bound, so the epoch start is used.
            return new Date(0);
        }

        return new Date(Long.valueOf(realmGet$start_date()) * 1000);
    }

    public Double getStartTotalDistance() {
        String totalDistanceString = this.getStart_total_distance();
        // A null start distance counts as 0, the lowest bound.
        if (totalDistanceString == null) return 0.00;
        return Double.valueOf(totalDistanceString);
    }

    public Double getStartTotalDistanceInUnits(String unit) {
        Double query = getStartTotalDistance() / 1000;
        if (unit.toLowerCase().equals("mile")) {
            query = (double) Math.round(query * ExpenseTagUtils.KM_TO_MILES);
        }
        return query;
    }

    public String getStart_date() {
        return realmGet$start_date();
    }

    public String getStart_total_distance() {
        return realmGet$start_total_distance();
    }

    /**
     * Two rules overlap only when both their date windows and their distance windows intersect.
     * Comparisons are strict, so a rule ending exactly where another starts does not overlap it.
     * Null bounds widen to the open extremes, and a null other rule never overlaps.
     */
    public boolean overlaps(Rules otherRule) {
        if (otherRule == null) {
            return false;
        }
        return getStartDateOrDistantPast().before(otherRule.getEndDateOrDistantFuture()) &&
                getEndDateOrDistantFuture().after(otherRule.getStartDateOrDistantPast()) &&
                getStartTotalDistance() < otherRule.getEndTotalDistance() &&
                getEndTotalDistance() > otherRule.getStartTotalDistance();
    }

    public void setEnd_date(String end_date) {
        realmSet$end_date(end_date);
    }

    public void setEnd_total_distance(String end_total_distance) {
        realmSet$end_total_distance(end_total_distance);
    }

    public void setExpression(String expression) {
        realmSet$expression(expression);
    }

    public void setStart_date(String start_date) {
        realmSet$start_date(start_date);
    }

    public void setStart_total_distance(String start_total_distance) {
        realmSet$start_total_distance(start_total_distance);
    }

    /**
     * Copies all five fields from otherRule through the setters, so otherRule must be non-null;
     * its null fields are copied as null.
     */
    public void updateFrom(Rules otherRule) {
        this.setEnd_date(otherRule.realmGet$end_date());
        this.setEnd_total_distance(otherRule.realmGet$end_total_distance());
        this.setExpression(otherRule.realmGet$expression());
        this.setStart_date(otherRule.realmGet$start_date());
        this.setStart_total_distance(otherRule.realmGet$start_total_distance());
    }
}
