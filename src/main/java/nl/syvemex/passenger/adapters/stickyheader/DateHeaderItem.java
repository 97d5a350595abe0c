/*
 * Header item for a sticky-header list: its label is either given as text or formatted from a
 * timestamp in seconds, which is scaled by 1000 to Date's milliseconds.
 */
package nl.syvemex.passenger.adapters.stickyheader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHeaderItem implements com.brandongogetap.stickyheaders.exposed.StickyHeader {
    public String label;
    public boolean collapsed = false;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMMM yyyy");
    public Long timestamp;

    public DateHeaderItem(Long timestamp) {
        this.timestamp = timestamp;
        Date date = new Date(timestamp*1000);
        this.label = dateFormat.format(date);
    }

    public DateHeaderItem(String label) {
        this.label = label;
    }
}
