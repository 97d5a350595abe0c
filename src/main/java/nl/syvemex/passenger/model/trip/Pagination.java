package nl.syvemex.passenger.model.trip;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Holds only the next link of a paged response.
 */
public class Pagination extends RealmObject implements Serializable {

    private String next;

    public Pagination(){

    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }
}
