/*
 * Realm-stored survey invitation that counts how often it was shown and when it was last shown,
 * with a lookup by URL. recordShown updates both counters and opens a write transaction only when
 * the object's Realm is not already in one. shouldShow turns the two counters into a yes/no using
 * a window of one day per recorded show.
 */
package nl.syvemex.passenger.survey;

import io.realm.internal.RealmObjectProxy;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.SurveyRealmProxyInterface;

public class Survey extends RealmObject implements SurveyRealmProxyInterface {

    public static Long ONE_DAY_MILLIS = new Long(86400000); //24 hours in ms
    /**
     * A show count at or above this makes shouldShow return true whatever the time.
     */
    public static int MAX_SHOW_COUNT = 5;

    Integer id;
    String name;
    String description;
    String url;
    String title;
    Long lastShownAt;
    int showCount;

    /**
     * The defaults are set through the realmSet$ accessors, so proxy-backed instances get them as
     * well as plain ones.
     */
    public Survey() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$showCount(0);
        realmSet$lastShownAt(null);
    }

    /**
     * Returns the first stored survey whose url matches, or null when none does.
     */
    public static Survey findByUrl(String url, Realm realm) {
        return realm.where(Survey.class)
                .equalTo("url", url)
                .findFirst();
    }

    /**
     * Runs inside the transaction that recordShown opens, storing the time before the incremented
     * count.
     */
    private void markShown(Realm realm) {
        saveLastShown(System.currentTimeMillis());
        saveShowCount(getShowCount() + 1);
    }

    private void saveShowCount(int count) {
        realmSet$showCount(count);
    }

    private void saveLastShown(Long timestamp) {
        realmSet$lastShownAt(timestamp);
    }

    // Realm accessor: returns the title
    @Override
    public String realmGet$title() {
        return title;
    }

    // Realm accessor: sets the last shown timestamp
    @Override
    public void realmSet$lastShownAt(Long value) { this.lastShownAt = value; }

    // Realm accessor: returns the last shown timestamp
    @Override
    public Long realmGet$lastShownAt() { return this.lastShownAt; }

    public String getName() {
        return realmGet$name();
    }

    public String getUrl() {
        return realmGet$url();
    }

    // Realm accessor: returns the show count
    @Override
    public int realmGet$showCount() {
        return this.showCount;
    }

    // Realm accessor: sets the show count
    @Override
    public void realmSet$showCount(int value) {
        this.showCount = value;
    }

    // Realm accessor: sets the title
    @Override
    public void realmSet$title(String value) {
        this.title = value;
    }

    public void recordShown() {
        Survey survey = this;
        // Expects a managed object, since the write goes through the object's own Realm. Realm
        // does not allow a nested transaction, so when one is already open the setters run
        // directly.
        if (getRealm().isInTransaction()) {
            saveLastShown(System.currentTimeMillis());
            saveShowCount(getShowCount() + 1);
        } else {

            getRealm().executeTransaction((realm) -> {
                survey.markShown(realm);
            });
        }

    }

    @Override
    public String realmGet$description() { return this.description;         }

    @Override
    public Integer realmGet$id() { return this.id;         }

    @Override
    public String realmGet$name() { return this.name;                }

    @Override
    public String realmGet$url() {
        return this.url;
    }

    @Override
    public void realmSet$description(String value) {
        this.description = value;
    }

    @Override
    public void realmSet$id(Integer value) {
        this.id = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public void realmSet$url(String value) {
        this.url = value;
    }

    public int getShowCount() { return realmGet$showCount(); }

    public Long getLastShownAt() { return realmGet$lastShownAt(); }

    public String getTitle() { return realmGet$title(); }

    public boolean shouldShow() {
        if (getLastShownAt() == null) {
            return false;
        }
        if (getShowCount() >= MAX_SHOW_COUNT) {
            return true;
        }
        // The window grows with each show. For example, shown twice and last shown 30 hours ago:
        // 30 h ≤ 2 × 24 h, so this returns true; at 50 hours it returns false.
        return System.currentTimeMillis() - getLastShownAt() <= (ONE_DAY_MILLIS * getShowCount());
    }
}
