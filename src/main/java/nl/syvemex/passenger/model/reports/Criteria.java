package nl.syvemex.passenger.model.reports;

import com.google.gson.annotations.Expose;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import nl.syvemex.passenger.model.Tag;

/**
 * The class criteria groups dates, places, vehicles, tags,
 * status, travel modes and display fields.
 */
public class Criteria extends RealmObject {

    @Expose
    DateCriteria dates;
    @Expose
    RealmList<String> display_fields;
    @Expose
    PlacesCriteria places;
    @Expose
    RealmList<String> status;
    @Expose
    Boolean tagged;
    @Expose
    RealmList<Tag> tags;
    @Expose
    RealmList<String> travel_modes;
    @Expose
    VehiclesCriteria vehicles;

    /**
     * Instantiates a new Criteria.
     */
    public Criteria() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Lists start empty rather than null, so callers can add to them directly.
        this.display_fields = new RealmList<>();
        this.travel_modes = new RealmList<>();
        this.status = new RealmList<>();
        this.tags = new RealmList<>();
    }

    /**
     * Builds an unmanaged copy of a non-null source whose display fields, travel modes and tags
     * are non-null. Those lists are new, but the tags list holds the same Tag objects. A null
     * places source gives empty place lists.
     */
    public Criteria(Criteria criteria) {
        this.display_fields = new RealmList<>();
        this.travel_modes = new RealmList<>();
        this.status = new RealmList<>();
        this.tags = new RealmList<>();

        this.tagged = criteria.getTagged();
        this.display_fields = new RealmList<>();
        this.display_fields.addAll(criteria.getDisplay_fields());
        this.travel_modes = new RealmList<>();
        this.travel_modes.addAll(criteria.getTravel_modes());
        this.status = new RealmList<>();
        if (criteria.getStatus() != null)
            this.status.addAll(criteria.getStatus());
        this.tags = new RealmList<>();
        this.tags.addAll(criteria.getTags());
        this.places = new PlacesCriteria(criteria.getPlaces());
        this.vehicles = new VehiclesCriteria(criteria.getVehicles());
        // Dates stay null when the source has none, while places and vehicles are always created.
        if (criteria.getDates() != null)
            this.dates = new DateCriteria(criteria.getDates());
    }


    /**
     * Cascade delete.
     */
    public void cascadeDelete() {
        // Unmanaged criteria are not stored and cannot be deleted from a Realm, so return early.
        if (!isManaged()) {
            return;
        }
        // Children go first, since this object's links cannot be read after it is deleted. Entries
        // in the tags list are not deleted.
        if (getPlaces() != null)
            getPlaces().deleteFromRealm();
        if (getVehicles() != null)
            getVehicles().deleteFromRealm();
        if (getDates() != null)
            getDates().deleteFromRealm();

        deleteFromRealm();
    }


    /**
     * Gets dates.
     *
     * @return the dates
     */
    public DateCriteria getDates() {
        return dates;
    }

    /**
     * Gets display fields.
     *
     * @return the display fields
     */
    public RealmList<String> getDisplay_fields() {
        return display_fields;
    }

    /**
     * Gets places.
     *
     * @return the places
     */
    public PlacesCriteria getPlaces() {
        return places;
    }

    /**
     * Gets status.
     *
     * @return the status
     */
    public RealmList<String> getStatus() {
        return status;
    }

    /**
     * Gets tagged.
     *
     * @return the tagged
     */
    public Boolean getTagged() {
        return tagged;
    }

    /**
     * Gets tags.
     *
     * @return the tags
     */
    public RealmList<Tag> getTags() {
        return tags;
    }

    /**
     * Gets travel modes.
     *
     * @return the travel modes
     */
    public RealmList<String> getTravel_modes() {
        return travel_modes;
    }

    /**
     * Gets vehicles.
     *
     * @return the vehicles
     */
    public VehiclesCriteria getVehicles() {
        return vehicles;
    }


    /**
     * Sets dates.
     *
     * @param dates the dates
     */
    public void setDates(DateCriteria dates) {
        this.dates = dates;
    }

    /**
     * Sets display fields.
     *
     * @param display_fields the display fields
     */
    public void setDisplay_fields(RealmList<String> display_fields) {
        this.display_fields = display_fields;
    }

    /**
     * Sets places.
     *
     * @param places the places
     */
    public void setPlaces(PlacesCriteria places) {
        this.places = places;
    }

    /**
     * Sets status.
     *
     * @param status the status
     */
    public void setStatus(RealmList<String> status) {
        this.status = status;
    }

    /**
     * Sets tagged.
     *
     * @param tagged the tagged
     */
    public void setTagged(Boolean tagged) {
        this.tagged = tagged;
    }

    /**
     * Sets tags.
     *
     * @param tags the tags
     */
    public void setTags(RealmList<Tag> tags) {
        this.tags = tags;
    }

    /**
     * Sets travel modes.
     *
     * @param travel_modes the travel modes
     */
    public void setTravel_modes(RealmList<String> travel_modes) {
        this.travel_modes = travel_modes;
    }

    /**
     * Sets vehicles.
     *
     * @param vehicles the vehicles
     */
    public void setVehicles(VehiclesCriteria vehicles) {
        this.vehicles = vehicles;
    }

    public Boolean realmGet$tagged() {
        return tagged;
    }

    public void realmSet$tagged(Boolean value) {
        this.tagged = value;
    }

    public RealmList<String> realmGet$display_fields() {
        return display_fields;
    }

    public void realmSet$display_fields(RealmList<String> value) {
        this.display_fields = value;
    }

    public RealmList<String> realmGet$travel_modes() {
        return travel_modes;
    }

    public void realmSet$travel_modes(RealmList<String> value) {
        this.travel_modes = value;
    }

    public RealmList<String> realmGet$status() {
        return status;
    }

    public void realmSet$status(RealmList<String> value) {
        this.status = value;
    }

    public RealmList<Tag> realmGet$tags() {
        return tags;
    }

    public void realmSet$tags(RealmList<Tag> value) {
        this.tags = value;
    }

    public PlacesCriteria realmGet$places() {
        return places;
    }

    public void realmSet$places(PlacesCriteria value) {
        this.places = value;
    }

    public VehiclesCriteria realmGet$vehicles() {
        return vehicles;
    }

    public void realmSet$vehicles(VehiclesCriteria value) {
        this.vehicles = value;
    }

    public DateCriteria realmGet$dates() {
        return dates;
    }

    public void realmSet$dates(DateCriteria value) {
        this.dates = value;
    }
}
