package nl.syvemex.passenger.model.reports;

import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * PlacesCriteria class is a part of criteria
 * List of id's with places id's
 * {@link Criteria}
 */
public class PlacesCriteria extends RealmObject {

    /**
     * Lists of place ids. Both start empty and stay non-null unless a setter passes null.
     */
    @Expose
    RealmList<Integer> from;
    @Expose
    RealmList<Integer> to;

    /**
     * Instantiates a new Places criteria.
     */
    public PlacesCriteria() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.from = new RealmList<>();
        this.to = new RealmList<>();
    }

    public PlacesCriteria(PlacesCriteria places) {
        this.from = new RealmList<>();
        this.to = new RealmList<>();
        this.from = new RealmList<>();
        this.to = new RealmList<>();
        // A null source gives empty lists instead of failing. The ids are copied into new lists,
        // so edits to the copy leave the source untouched.
        if (places != null) {
            this.from.addAll(places.getFrom());
            this.to.addAll(places.getTo());
        }
    }


    /**
     * Gets from.
     *
     * @return the from
     */
    public RealmList<Integer> getFrom() {
        return from;
    }


    /**
     * Gets to.
     *
     * @return the to
     */
    public RealmList<Integer> getTo() {
        return to;
    }

    /**
     * Sets from.
     *
     * @param from the from
     */
    public void setFrom(RealmList<Integer> from) {
        this.from = from;
    }

    /**
     * Sets to.
     *
     * @param to the to
     */
    public void setTo(RealmList<Integer> to) {
        this.to = to;
    }

    public RealmList<Integer> realmGet$from() {
        return from;
    }

    public void realmSet$from(RealmList<Integer> value) {
        this.from = value;
    }

    public RealmList<Integer> realmGet$to() {
        return to;
    }

    public void realmSet$to(RealmList<Integer> value) {
        this.to = value;
    }
}
