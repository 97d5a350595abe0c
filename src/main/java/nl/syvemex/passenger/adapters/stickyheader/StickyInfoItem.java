/*
 * Plain data holder for an info row with a title, subtitle and details, and either a level or a
 * button text. The enabled flag starts as true.
 */
package nl.syvemex.passenger.adapters.stickyheader;

public class StickyInfoItem {
    public String title;
    public String subtitle;
    public int level;
    public String details;
    public boolean enabled = true;
    public String buttonText;

    public StickyInfoItem(String title, String subtitle, String details, int level) {
        this.title = title;
        this.subtitle = subtitle;
        this.level= level;
        this.details = details;
    }

    public StickyInfoItem(String title, String subtitle, String details, String buttonText) {
        this.title = title;
        this.subtitle = subtitle;
        // Button items get level -1 because this constructor takes no level.
        this.level= -1;
        this.buttonText = buttonText;
        this.details = details;
    }
}
