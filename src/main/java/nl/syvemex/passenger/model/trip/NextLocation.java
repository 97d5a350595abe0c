/*
 * Serializable snapshot of the next point on a route: an Android Location, progress from the
 * start, optional step info, a planned waiting time and the path as map LatLng points. Location
 * and the LatLng list are transient, so the custom writeObject and readObject carry them by hand
 * after the default fields. Those two methods must write and read the same values in the same
 * order. nextStepInfo and the two Doubles go through default serialisation.
 */
package nl.syvemex.passenger.model.trip;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class NextLocation implements Serializable {

    /**
     * Transient; writeObject carries it as marshalled Parcel bytes.
     */
    transient Location loc;
    Double progres_from_start;
    Next_Step nextStepInfo;
    Double plannedWaitingTime;
    /**
     * Transient; writeObject carries it as a size-prefixed run of latitude/longitude pairs.
     */
    transient ArrayList<LatLng> path;

    /**
     * Leaves nextStepInfo null.
     */
    public NextLocation(Location loc, Double progres_from_start, Double plannedWaitingTime, ArrayList<LatLng> path) {
        this.loc = loc;
        this.progres_from_start = progres_from_start;
        this.plannedWaitingTime = plannedWaitingTime;
        this.path = path;
    }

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
     * Stream layout after the default fields: a byte[] that is null when loc is null, then an int
     * count that is -1 for a null path, then one double[]{lat, lng} or null for each point. For a
     * two-point path the stream holds the loc bytes, then 2, then two arrays.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        byte[] locBytes = null;
        if (loc != null) {
            // The parcel is recycled in finally even if writeToParcel or marshall throws.
            Parcel parcel = Parcel.obtain();
            try {
                loc.writeToParcel(parcel, 0);
                locBytes = parcel.marshall();
            } finally {
                parcel.recycle();
            }
        }
        out.writeObject(locBytes);
        if (path == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(path.size());
            for (LatLng p : path) {
                out.writeObject(p == null ? null : new double[]{p.latitude, p.longitude});
            }
        }
    }

    /**
     * Mirrors writeObject step for step. A change to one must be repeated in the other, or the
     * reads fall out of step with the stream.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] locBytes = (byte[]) in.readObject();
        if (locBytes != null) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(locBytes, 0, locBytes.length);
                // unmarshall leaves the position at the end of the data, so it is rewound before
                // createFromParcel reads from the start.
                parcel.setDataPosition(0);
                loc = Location.CREATOR.createFromParcel(parcel);
            } finally {
                parcel.recycle();
            }
        }
        // A count of -1 leaves path null, matching a null path on write; a count of 0 gives an
        // empty list.
        int size = in.readInt();
        if (size >= 0) {
            path = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                double[] p = (double[]) in.readObject();
                // A null entry stays null, so the list keeps its original length and order.
                path.add(p == null ? null : new LatLng(p[0], p[1]));
            }
        }
    }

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
