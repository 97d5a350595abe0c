/*
 * Realm-persisted description of one route step: a Route, a travel mode string and a vehicle
 * string. Getters, setters and the realmGet$/realmSet$ pairs read and replace these fields.
 * cascadeDelete removes the step and its route together.
 */
package nl.syvemex.passenger.model.trip;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

import java.io.Serializable;

public class Next_Step extends RealmObject implements Serializable {

    private Route route;
    private String travel_mode;
    private String vehicle;

    /**
     * Only this constructor injects the Realm context for proxies; the other constructors just set
     * fields on an unmanaged object.
     */
    public Next_Step(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    
    public Next_Step(Route route) {
    	super();
        this.route = route;
    }

	public Next_Step(String travel_mode, Route route) {
		this.travel_mode = travel_mode;
		this.route = route;
	}

	public Next_Step(Route route, String travel_mode, String vehicle) {
		this.route = route;
		this.travel_mode = travel_mode;
		this.vehicle = vehicle;
	}

	public Next_Step(String travel_mode) {
		this.travel_mode = travel_mode;
	}

	/**
	 * Unmanaged steps are ignored, since nothing is stored to delete. The route is deleted first,
	 * while this object is still valid to read; reading route after deleteFromRealm would fail.
	 */
	public void cascadeDelete(){
		if(!isManaged()) return;
		if(this.route != null) this.route.cascadeDelete();
		this.deleteFromRealm();
	}

	public Route getRoute() {
        return route;
    }

    public String getTravel_mode() {
        return travel_mode;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public void setTravel_mode(String travel_mode) {
        this.travel_mode = travel_mode;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public Route realmGet$route() {
        return route;
    }

    public void realmSet$route(Route value) {
        this.route = value;
    }

    public String realmGet$travel_mode() {
        return travel_mode;
    }

    public void realmSet$travel_mode(String value) {
        this.travel_mode = value;
    }

    public String realmGet$vehicle() {
        return vehicle;
    }

    public void realmSet$vehicle(String value) {
        this.vehicle = value;
    }
}
