/*
 * Carries a push notification's title, message, action and url. It is built either from four plain
 * values or from an FcmNotificationData whose fields it copies and whose reference it keeps.
 */
package nl.syvemex.passenger.model;

import nl.syvemex.passenger.utils.FcmNotificationData;

public class FirebaseNotification {
    String title;
    String message;
    String action;
    String url;
    FcmNotificationData fcm;

    public FirebaseNotification(String title, String message, String action, String url) {
        this.title = title;
        this.message = message;
        this.action = action;
        this.url = url;
        this.fcm = null;
    }

    /**
     * fcm must not be null, because its fields are read before the object is stored; its body
     * becomes message.
     */
    public FirebaseNotification(FcmNotificationData fcm) {
        this.title = fcm.title;
        this.message = fcm.body;
        this.action = fcm.action;
        this.url = fcm.url;
        this.fcm = fcm;
    }

    public String getAction() {
        return action;
    }

    public FcmNotificationData getFCMNotification() {
        return fcm;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Replacing fcm does not refresh title, message, action or url.
     */
    public void setFCMNotification(FcmNotificationData fcm) {
        this.fcm = fcm;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // When fcm is set, only fcm's own text is shown, so values changed through the setters do
        // not appear.
        return "FirebaseNotification{" +
                (fcm != null ? ("fcm= '" + fcm.toString() + "'}"): ("title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", action='" + action + '\'' +
                ", url='" + url + '\'' +
                '}'));
    }
}
