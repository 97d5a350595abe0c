/*
 * Represents one week as start and end timestamps in seconds, optionally paired with trip
 * statistics for that span; toString renders both bounds as dates.
 */
package nl.syvemex.passenger.model;

import java.text.Format;
import java.text.SimpleDateFormat;

import nl.syvemex.passenger.model.trip.PSTripsStats;

public class CalendarWeek {
    Long startDate;
    Long endDate;
    PSTripsStats stats;

    public CalendarWeek(Long startDate, Long endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public CalendarWeek() {

    }

    public Long getEndDate() {
        return endDate;
    }

    public Long getStartDate() {
        return startDate;
    }

    public PSTripsStats getStats() {
        return stats;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public void setStats(PSTripsStats stats) {
        this.stats = stats;
    }

    @Override
    public String toString() {
        // The times are in seconds, so they are multiplied by 1000 for the millisecond-based
        // formatter, e.g. 60 becomes 60000 ms. The output uses the default time zone, and a null
        // bound throws NullPointerException on unboxing.
        Format format = new SimpleDateFormat("dd MM yyyy, HH:mm:ss");
        return "CalendarWeek{" +
                "startDate=" + format.format(startDate * 1000L) +
                ", endDate=" + format.format(endDate * 1000L) +
                '}';
    }
}
