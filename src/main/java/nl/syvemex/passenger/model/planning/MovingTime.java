package nl.syvemex.passenger.model.planning;

import java.io.Serializable;

/**
 * POJO class for moving time parameters
 */
public class MovingTime implements Serializable {
    /**
     * Both fields stay null when the source omits them. The travel mode is untyped, so callers
     * must check its runtime type before use.
     */
    Integer total;
    Object travel_mode;

    /**
     * Gets the total moving time
     *
     * @return the total moving time
     */
    public Integer getTotal() {
        return total;
    }

    /**
     * Gets the travel mode
     *
     * @return the travel mode
     */
    public Object getTravel_mode() {
        return travel_mode;
    }

    /**
     * Sets the total moving time
     *
     * @param total the total moving time
     */
    public void setTotal(Integer total) {
        this.total = total;
    }

    /**
     * Sets the travel mode
     *
     * @param travel_mode the travel mode
     */
    public void setTravel_mode(Object travel_mode) {
        this.travel_mode = travel_mode;
    }
}
