package nl.syvemex.passenger.model.trip;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Plain serializable holder, not a Realm object. It carries a location ahead together with its
 * progress from start, an optional next step, the planned waiting time and a path of LatLng
 * points.
 */
public class NextLocation implements Serializable {

    Location loc;
    Double progres_from_start;
    Next_Step nextStepInfo;
    Double plannedWaitingTime;
    ArrayList<LatLng> path;

    /**
     * Leaves nextStepInfo null, so callers of getNextStepInfo must handle a missing step.
     */
    public NextLocation(Location loc, Double progres_from_start, Double plannedWaitingTime, ArrayList<LatLng> path) {
        this.loc = loc;
        this.progres_from_start = progres_from_start;
        this.plannedWaitingTime = plannedWaitingTime;
        this.path = path;
    }

    /**
     * Full form that also sets nextStepInfo. Every other field is stored as given, and null is
     * allowed, because all numeric fields are boxed Doubles.
     */
    public NextLocation(Location loc, Double progres_from_start, Next_Step nextStepInfo, Double plannedWaitingTime, ArrayList<LatLng> path) {
        this.loc = loc;
        this.progres_from_start = progres_from_start;
        this.nextStepInfo = nextStepInfo;
        this.plannedWaitingTime = plannedWaitingTime;
        this.path = path;
    }

    public Location getLoc() {
        return loc;
    }

    public Next_Step getNextStepInfo() {
        return nextStepInfo;
    }

    public ArrayList<LatLng> getPath() {
        return path;
    }

    public Double getPlannedWaitingTime() {
        return plannedWaitingTime;
    }

    public Double getProgres_from_start() {
        return progres_from_start;
    }

    public void setLoc(Location loc) {
        this.loc = loc;
    }

    public void setNextStepInfo(Next_Step nextStepInfo) {
        this.nextStepInfo = nextStepInfo;
    }

    public void setPath(ArrayList<LatLng> path) {
        this.path = path;
    }

    public void setPlannedWaitingTime(Double plannedWaitingTime) {
        this.plannedWaitingTime = plannedWaitingTime;
    }

    public void setProgres_from_start(Double progres_from_start) {
        this.progres_from_start = progres_from_start;
    }

    /**
     * Prints every field except path, so the output stays short however many points the path
     * holds.
     */
    @Override
    public String toString() {
        return "NextLocations{" +
                "loc=" + loc +
                ", progres_from_start=" + progres_from_start +
                ", nextStepInfo=" + nextStepInfo +
                ", plannedWaitingTime=" + plannedWaitingTime +
                '}';
    }
}
