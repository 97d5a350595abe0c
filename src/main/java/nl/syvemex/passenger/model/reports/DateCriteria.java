package nl.syvemex.passenger.model.reports;

import com.google.gson.annotations.Expose;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * The class DateCriteria is a part of an criteria
 * {@link Criteria}
 */
public class DateCriteria extends RealmObject {

    /**
     * Both bounds are nullable Longs, and nothing checks that start precedes end.
     */
    @Expose
    Long end;
    @Expose
    Long start;

    /**
     * Instantiates a new Date criteria.
     */
    public DateCriteria() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

    }

    /**
     * Instantiates a new Date criteria.
     *
     * @param end   the end time
     * @param start the start time
     */
    public DateCriteria(Long end, Long start) {
        // Note the argument order: end comes before start.
        this.end = end;
        this.start = start;
    }

    /**
     * The source must not be null. Both bounds are copied as they are, including nulls.
     */
    public DateCriteria(DateCriteria dateCriteria) {
        this.start = dateCriteria.getStart();
        this.end = dateCriteria.getEnd();
    }


    /**
     * Gets end.
     *
     * @return the end
     */
    public Long getEnd() {
        return end;
    }

    /**
     * Gets start.
     *
     * @return the start
     */
    public Long getStart() {
        return start;
    }

    /**
     * Sets end.
     *
     * @param end the end
     */
    public void setEnd(Long end) {
        this.end = end;
    }

    /**
     * Sets start.
     *
     * @param start the start
     */
    public void setStart(Long start) {
        this.start = start;
    }

    public Long realmGet$end() {
        return end;
    }

    public void realmSet$end(Long value) {
        this.end = value;
    }

    public Long realmGet$start() {
        return start;
    }

    public void realmSet$start(Long value) {
        this.start = value;
    }
}
