package nl.syvemex.passenger.survey;

import io.realm.RealmObject;
import io.realm.PromotionRealmProxyInterface;

/**
 * Stored promotion; SurveyManager fills these from the /promotions results and offers the first
 * one found.
 */
public class Promotion extends RealmObject implements PromotionRealmProxyInterface {

    Integer id;
    String title;
    String message;
    String image_url;
    String actionUrl;
    String buttonLabel;

    // Realm accessor: sets the title
    @Override
    public void realmSet$title(String value) {
        this.title = value;
    }

    // Realm accessor: sets the message
    @Override
    public void realmSet$message(String value) {
        this.message = value;
    }


    // Realm accessor: returns the message
    @Override
    public String realmGet$message(){
        return this.message;
    }

    // Realm accessor: returns the action url
    @Override
    public String realmGet$actionUrl() { return this.actionUrl; }

    /**
     * Reads through realmGet$image_url rather than the field, like the other getters.
     */
    public String getImage_url() { return realmGet$image_url(); }

    // Realm accessor: sets the action url
    @Override
    public void realmSet$actionUrl(String value) {
        this.actionUrl = value;
    }

    // Realm accessor: returns the button label
    @Override
    public String realmGet$buttonLabel() { return this.buttonLabel; }

    // Realm accessor: sets the button label
    @Override
    public void realmSet$buttonLabel(String value) {
        this.buttonLabel = value;
    }

    // Realm accessor: returns the title
    @Override
    public String realmGet$title() { return this.title; }



    /**
     * Plain-named wrappers that delegate to the accessors instead of reading the fields directly.
     */
    public String getMessageText() { return realmGet$message(); }

    public String getActionUrlValue() { return realmGet$actionUrl(); }

    @Override
    public Integer realmGet$id() { return this.id;         }

    @Override
    public String realmGet$image_url() { return this.image_url;                }

    @Override
    public void realmSet$id(Integer value) {
        this.id = value;
    }

    @Override
    public void realmSet$image_url(String value) {
        this.image_url = value;
    }
}
