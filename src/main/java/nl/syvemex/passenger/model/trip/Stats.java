/*
 * Stores three numbers as a Realm object: an integer distance, an integer elapsed value and a
 * floating-point emissions figure. Unlike the other trip models it carries no @Expose or Jackson
 * annotations, and it owns no child objects, so there is nothing to cascade on deletion.
 */
package nl.syvemex.passenger.model.trip;

import io.realm.StatsRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class Stats extends RealmObject implements Serializable, StatsRealmProxyInterface {

    private int distance;
    private int elapsed;
    private float emissions;

    /**
     * Realm's required no-argument constructor; all three values start at zero.
     */
    public Stats () {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Writes through the realmSet$ accessors directly; the public setters do the same, so no extra
     * logic is skipped.
     */
    public Stats(int distance, int elapsed, float emissions) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$distance(distance);
        realmSet$elapsed(elapsed);
        realmSet$emissions(emissions);
    }

    public int getDistance() {
        return realmGet$distance();
    }

    public void setDistance(int distance) {
        realmSet$distance(distance);
    }

    public int getElapsed() {
        return realmGet$elapsed();
    }

    public void setElapsed(int elapsed) {
        realmSet$elapsed(elapsed);
    }

    public float getEmissions() {
        return realmGet$emissions();
    }

    public void setEmissions(float emissions) {
        realmSet$emissions(emissions);
    }

    @Override
    public int realmGet$distance() {
        return distance;
    }

    @Override
    public int realmGet$elapsed() {
        return elapsed;
    }

    @Override
    public float realmGet$emissions() {
        return emissions;
    }

    @Override
    public void realmSet$distance(int value) {
        this.distance = value;
    }

    @Override
    public void realmSet$elapsed(int value) {
        this.elapsed = value;
    }

    @Override
    public void realmSet$emissions(float value) {
        this.emissions = value;
    }
}
