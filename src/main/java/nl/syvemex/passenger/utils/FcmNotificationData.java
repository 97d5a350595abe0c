/*
 * Normalizes a Firebase push message, or the Bundle form of one, into flat public fields. Both
 * constructors feed a key/value map into populate. Each getter there checks a fixed list of
 * alternative keys and takes the first one present. The RemoteMessage constructor fills title,
 * body and url from the notification payload first. populate only fills those three when they are
 * still null, so the notification payload wins over data keys.
 */
package nl.syvemex.passenger.utils;

import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public class FcmNotificationData {

    public String type;
    public String title;
    public String body;
    public String sound;
    public String action;
    public String url;
    public String userId;
    public Integer vehicleId;
    public String tripId;

    /**
     * The notification part may be absent for data-only messages, in which case every field comes
     * from getData().
     */
    public FcmNotificationData(RemoteMessage remoteMessage) {

        RemoteMessage.Notification notification = remoteMessage.getNotification();

        if (notification != null) {
            title = notification.getTitle();
            body = notification.getBody();
            Uri link = notification.getLink();
            if (link != null) {
                url = link.toString();
            }
        }

        Map<String, String> data = remoteMessage.getData();

        populate(data);
    }

    /**
     * bundle.getString returns null for values that are not Strings, so such keys are stored with
     * a null value.
     */
    public FcmNotificationData(Bundle bundle) {
        Map<String, Object> dataMap = new HashMap<>();
        for (String key : bundle.keySet()) {
            String value = bundle.getString(key);
            dataMap.put(key, value);
        }

        populate(dataMap);
    }

    /**
     * Key order sets priority. A key that is present but maps to null still wins and yields null,
     * because containsKey decides and later keys are not tried. The same holds for every getter
     * below.
     */
    private String getAction(Map data) {
        if (data.containsKey("data.action")) {
            return (String) data.get("data.action");
        }

        if (data.containsKey("psngr.action")) {
            return (String) data.get("psngr.action");
        }

        if (data.containsKey("extra.action")) {
            return (String) data.get("extra.action");
        }

        return null;
    }

    private String getType(Map data) {
        if (data.containsKey("extra.type")) {
            return (String) data.get("extra.type");
        }

        if (data.containsKey("extra.data.type")) {
            return (String) data.get("extra.data.type");
        }

        if (data.containsKey("type")) {
            return (String) data.get("type");
        }

        return null;
    }

    private String getSound(Map data) {
        if (data.containsKey("sound")) {
            return (String) data.get("sound");
        }

        if (data.containsKey("extra.sound")) {
            return (String) data.get("extra.sound");
        }

        return null;
    }

    private String getUserId(Map data) {
        if (data.containsKey("extra.user_id")) {
            return (String) data.get("extra.user_id");
        }

        if (data.containsKey("extra.user.id")) {
            return (String) data.get("extra.user.id");
        }

        if (data.containsKey("user_id")) {
            return (String) data.get("user_id");
        }

        if (data.containsKey("user.id")) {
            return (String) data.get("user.id");
        }

        return null;
    }

    /**
     * Integer.valueOf throws NumberFormatException for a non-numeric or null value. Nothing here
     * catches it, so the constructor fails. For example, "42" gives 42, but "abc" throws.
     */
    private Integer getVehicleId(Map data) {
        if (data.containsKey("extra.vehicle.id")) {
            return Integer.valueOf((String) data.get("extra.vehicle.id"));
        }

        if (data.containsKey("extra.vehicle_id")) {
            return Integer.valueOf((String) data.get("extra.vehicle_id"));
        }

        if (data.containsKey("vehicle.id")) {
            return Integer.valueOf((String) data.get("vehicle.id"));
        }

        if (data.containsKey("vehicle_id")) {
            return Integer.valueOf((String) data.get("vehicle_id"));
        }

        return null;
    }

    private String getTripId(Map data) {
        if (data.containsKey("data.trip.id")) {
            return (String) data.get("data.trip.id");
        }

        if (data.containsKey("extra.data.trip.id")) {
            return (String) data.get("extra.data.trip.id");
        }

        if (data.containsKey("data.trip_id")) {
            return (String) data.get("data.trip_id");
        }

        if (data.containsKey("extra.trip.id")) {
            return (String) data.get("extra.trip.id");
        }

        if (data.containsKey("extra.trip_id")) {
            return (String) data.get("extra.trip_id");
        }

        return null;
    }

    private String getUrl(Map data) {
        if (data.containsKey("data.url")) {
            return (String) data.get("data.url");
        }

        if (data.containsKey("psngr.url")) {
            return (String) data.get("psngr.url");
        }

        if (data.containsKey("extra.url")) {
            return (String) data.get("extra.url");
        }

        return null;
    }

    private String getMessage(Map data) {
        if (data.containsKey("data.message")) {
            return (String) data.get("data.message");
        }
        return null;
    }

    private String getTitle(Map data) {
        if (data.containsKey("extra.title")) {
            return (String) data.get("extra.title");
        }

        if (data.containsKey("title")) {
            return (String) data.get("title");
        }
        return null;
    }

    private String getBody(Map data) {
        if (data.containsKey("extra.body")) {
            return (String) data.get("extra.body");
        }

        if (data.containsKey("body")) {
            return (String) data.get("body");
        }

        return null;
    }

    /**
     * Body is tried from data.message before extra.body or body, so data.message takes precedence
     * when both exist. A null map leaves every field as the constructor set it.
     */
    private void populate(Map dataMap) {

        if (dataMap != null) {
            type = getType(dataMap);
            sound = getSound(dataMap);
            action = getAction(dataMap);
            userId = getUserId(dataMap);
            vehicleId = getVehicleId(dataMap);
            tripId = getTripId(dataMap);

            if (body == null) {
                body = getMessage(dataMap);
            }

            if (url == null) {
                url = getUrl(dataMap);
            }

            if (title == null) {
                title = getTitle(dataMap);
            }

            if (body == null) {
                body = getBody(dataMap);
            }
        }
    }

    /**
     * Only non-null fields are appended, and every field after type is prefixed with ", ".
     * vehicleId is printed under the label userVehicleId.
     */
    @Override
    public String toString() {
        String s = "FCMNotification{";

        if (type != null) {
            s += "type='" + type + '\'';
        }

        if (title != null) {
            s += ", title='" + title + '\'';
        }

        if (body != null) {
            s += ", body='" + body + '\'';
        }

        if (sound != null) {
            s += ", sound='" + sound + '\'';
        }

        if (action != null) {
            s += ", action='" + action + '\'';
        }

        if (url != null) {
            s += ", url='" + url + '\'';
        }

        if (userId != null) {
            s += ", userId='" + userId + '\'';
        }

        if (vehicleId != null) {
            s += ", userVehicleId=" + vehicleId;
        }

        if (tripId != null) {
            s += ", tripId='" + tripId + '\'';
        }

        s += '}';

        return s;
    }
}
