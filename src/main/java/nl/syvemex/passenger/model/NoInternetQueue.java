/*
 * Persists a request that could not be sent for lack of a connection as a Realm object, so it
 * survives until it can be replayed. Each entry holds a type string, a JSON string of parameters
 * and a timestamp, plus optional payload fields such as coordinates, a linked destination, next
 * step or location, a range of location-update indexes and a trip step id. The public getters and
 * setters and the realmGet$/realmSet$ accessors read and write the same fields. cascadeDelete
 * removes an entry together with its linked next step and location.
 */
package nl.syvemex.passenger.model;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.NoInternetQueueRealmProxyInterface;

import java.io.Serializable;

import nl.syvemex.passenger.model.tracking.Destination;
import nl.syvemex.passenger.model.tracking.RealmLocation;
import nl.syvemex.passenger.model.trip.Next_Step;

/**
 * Model to save requests which we can't send because they have no Internet Connection
 */
public class NoInternetQueue extends RealmObject implements Serializable, NoInternetQueueRealmProxyInterface {

    private String type;
    /**
     * Parameters of any request shape fit this one column as JSON text, so whoever replays the
     * entry must parse it back.
     */
    private String params; // json object as string
    private long time; // time when this request happened
    private Destination place;
    private double lat;
    private double lng;
    private String nearestPlacesType;
    private String pitstopID;
    private Next_Step nextStep;
    private RealmLocation realmLocation;
    /**
     * These three fields are boxed Integers, unlike lat and lng, so they can hold null when a
     * request carries no index or step id.
     */
    private Integer locationUpdateFromIndex ;
    private Integer locationUpdateToIndex ;
    private Integer tripStepId;

    /**
     * Works only on a managed object; an unmanaged copy is left as is. The linked next step and
     * location get their own cascadeDelete first, because once deleteFromRealm runs this object is
     * invalid and its links can no longer be read. The place link is not followed, so that
     * destination stays in Realm.
     */
    public void cascadeDelete(){
        if(this.isManaged()){
            if(this.getNextStep() != null){
                this.getNextStep().cascadeDelete();
            }
            if(this.getRealmLocation() != null){
                this.getRealmLocation().cascadeDelete();
            }
            this.deleteFromRealm();
        }
    }

    public NoInternetQueue(){
        // When Realm creates this object through a proxy subclass, the object context is injected
        // before any field is touched.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    /**
     * Only type, params and time are set here; the other payload fields keep their defaults, null
     * for the object and Integer fields and 0 for lat and lng.
     */
    public NoInternetQueue(String type,String params,long time){
        this.setType(type);
        this.setParams(params);
        this.setTime(time);
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }
    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getNearestPlacesType() {
        return nearestPlacesType;
    }
    public void setNearestPlacesType(String nearestPlacesType) {
        this.nearestPlacesType = nearestPlacesType;
    }

    public String getPitstopID() {
        return pitstopID;
    }
    public void setPitstopID(String pitstopID) {
        this.pitstopID = pitstopID;
    }

    public Next_Step getNextStep() {
        return nextStep;
    }
    public void setNextStep(Next_Step nextStep) {
        this.nextStep = nextStep;
    }

    public Integer getLocationUpdateFromIndex() {
        return locationUpdateFromIndex;
    }
    public void setLocationUpdateFromIndex(Integer locationUpdateFromIndex) {
        this.locationUpdateFromIndex = locationUpdateFromIndex;
    }

    public Integer getLocationUpdateToIndex() {
        return locationUpdateToIndex;
    }
    public void setLocationUpdateToIndex(Integer locationUpdateToIndex) {
        this.locationUpdateToIndex = locationUpdateToIndex;
    }

    public Destination getPlace() {
        return place;
    }
    public void setPlace(Destination place) {
        this.place = place;
    }

    public RealmLocation getRealmLocation() {
        return realmLocation;
    }
    public void setRealmLocation(RealmLocation realmLocation) {
        this.realmLocation = realmLocation;
    }

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }
    public void setParams(String params) {
        this.params = params;
    }

    public long getTime() {
        return time;
    }
    public void setTime(long time) {
        this.time = time;
    }

    public Integer getTripStepId() {
        return tripStepId;
    }
    public void setTripStepId(Integer tripStepId) {
        this.tripStepId = tripStepId;
    }

    /**
     * The realmGet$/realmSet$ pairs from here on read and write the same fields as the public
     * accessors above and serve the proxy interface this class implements.
     */
    public double realmGet$lat() {
        return lat;
    }

    public void realmSet$lat(double value) {
        this.lat = value;
    }

    public double realmGet$lng() {
        return lng;
    }

    public void realmSet$lng(double value) {
        this.lng = value;
    }

    public Integer realmGet$locationUpdateFromIndex() {
        return locationUpdateFromIndex;
    }

    public void realmSet$locationUpdateFromIndex(Integer value) {
        this.locationUpdateFromIndex = value;
    }

    public Integer realmGet$locationUpdateToIndex() {
        return locationUpdateToIndex;
    }

    public void realmSet$locationUpdateToIndex(Integer value) {
        this.locationUpdateToIndex = value;
    }

    public String realmGet$nearestPlacesType() {
        return nearestPlacesType;
    }

    public void realmSet$nearestPlacesType(String value) {
        this.nearestPlacesType = value;
    }

    public Next_Step realmGet$nextStep() {
        return nextStep;
    }

    public void realmSet$nextStep(Next_Step value) {
        this.nextStep = value;
    }

    public String realmGet$params() {
        return params;
    }

    public void realmSet$params(String value) {
        this.params = value;
    }

    public String realmGet$pitstopID() {
        return pitstopID;
    }

    public void realmSet$pitstopID(String value) {
        this.pitstopID = value;
    }

    public Destination realmGet$place() {
        return place;
    }

    public void realmSet$place(Destination value) {
        this.place = value;
    }

    public RealmLocation realmGet$realmLocation() {
        return realmLocation;
    }

    public void realmSet$realmLocation(RealmLocation value) {
        this.realmLocation = value;
    }

    public long realmGet$time() {
        return time;
    }

    public void realmSet$time(long value) {
        this.time = value;
    }

    public Integer realmGet$tripStepId() {
        return tripStepId;
    }

    public void realmSet$tripStepId(Integer value) {
        this.tripStepId = value;
    }

    public String realmGet$type() {
        return type;
    }

    public void realmSet$type(String value) {
        this.type = value;
    }
}
