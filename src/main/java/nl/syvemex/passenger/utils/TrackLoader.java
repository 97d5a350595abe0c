/*
 * Loads a recorded GPX track from an XML resource as Locations and a text file of integer triples
 * as Motions. loadLocations pulls parser events: each wpt adds a Location from its lat and lon,
 * and text inside gpx and wpt is parsed as that waypoint's time. When gpx closes, all times are
 * shifted so the last waypoint lands at the current time. loadMotions then moves motion timestamps
 * by the same shift, so it needs loadLocations to have run first on the same instance.
 */
package nl.syvemex.passenger.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.location.Location;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.syvemex.passenger.model.tracking.Motion;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import timber.log.Timber;

public class TrackLoader {

    /**
     * The quoted 'Z' is matched literally, so times are parsed in the formatter's default time
     * zone.
     */
    private SimpleDateFormat timeFormat;
    private XmlPullParser parser;

    private Context context;
    private List<Location> locations;
    private List<Motion> motions;

    private String gpxTag;
    private String wptTag;

    /**
     * Parsed time in ms of the first waypoint of the current load, later used by offsetMotions.
     */
    private Long firstTimestamp;


    /**
     * If newInstance throws, the catch leaves context, both lists and timeFormat unset, and each
     * later load fails.
     */
    public TrackLoader(Context context) {
        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            this.context = context;

            locations = new ArrayList<>();
            motions = new ArrayList<>();

            timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);

        } catch (XmlPullParserException exception) {
            Timber.tag("tripbook.other").e(exception, "ERROR instantiating XmlUtil");
        }
    }

    private void endElement (String name){
        if ( name.contentEquals("gpx")) {
            gpxTag = null;
            // Runs once every waypoint is read, so all times are known before the shift.
            shiftTimestamps();
        }
        else {
            if (name.contentEquals("wpt")) {
                wptTag = null;
            }
        }
    }

    /**
     * Walks backwards: the last location gets now and each earlier one keeps its gap to its
     * successor. E.g. times 1000, 4000, 6000 with now 100000 become 95000, 98000, 100000. An empty
     * list is left as is.
     */
    private void shiftTimestamps(){
        long t = System.currentTimeMillis();
        Long prevTime = null;
        for (ListIterator<Location> it = locations.listIterator(locations.size()); it.hasPrevious(); ){
            Location l = it.previous();
            if (prevTime != null) t = t + l.getTime() - prevTime;
            prevTime = l.getTime();
            l.setTime(t);
        }
    }

    private void offsetMotions(){
        // Shift in whole seconds, truncated; e.g. raw first 1000 shifted to 95000 gives 94, so a
        // motion at 10 moves to 104. With no locations or no parsed time this throws, caught in
        // loadMotions.
        long offset = (locations.get(0).getTime() - firstTimestamp )/1000;

        for (ListIterator<Motion> it = motions.listIterator(0); it.hasNext(); ){
            Motion m = it.next();
            m.setTimestamp(m.getTimestamp() + offset);
        }
    }

    private void parseGpxTime (String text){
        // Any other text inside a wpt, such as an elevation, also reaches the parse, fails with a
        // logged ParseException and is skipped.
        if ((gpxTag == null) || (wptTag == null)) return;

        try {
            Date date = timeFormat.parse(text);
            long time = date.toInstant().toEpochMilli();
            if (firstTimestamp == null) firstTimestamp = time;

            // The first location keeps the raw parsed time, and each later one gets that base plus
            // its delta. firstTimestamp is reset at the start of each loadLocations call.
            Long baseTimestamp = locations.get(0).getTime();
            if (baseTimestamp == 0) baseTimestamp = firstTimestamp;
            // Sets the most recently added location, that is, the wpt currently open.
            locations.get(locations.size()-1).setTime(baseTimestamp + time - firstTimestamp);
        } catch (ParseException exception) {
            Timber.tag("tripbook.other").e(exception, "ERROR parsing GPX time");
        }

    }

    /**
     * Only gpx and wpt are recognised; other tags are ignored. A missing lat or lon makes
     * parseDouble throw, and this propagates out of loadLocations.
     */
    private void startElement(String name){
        if ( name.contentEquals("gpx")) {
            gpxTag = name;
        }
        else{
            if ( name.contentEquals("wpt")) {
                wptTag = name;
                Location loc = new Location("");
                loc.setLatitude(Double.parseDouble(parser.getAttributeValue(null,"lat")));
                loc.setLongitude(Double.parseDouble(parser.getAttributeValue(null, "lon")));
                locations.add(loc);
            }
        }

    }


    /**
     * Returns the instance's own list, so a later call clears and refills the same object a caller
     * may still hold.
     */
    public List<Location> loadLocations (int rawResId) throws IOException, XmlPullParserException {


        XmlResourceParser resourceParser = context.getResources().getXml(rawResId);
        parser = resourceParser;

        try {
            locations.clear();
            // Reset so the first waypoint of this resource becomes the new time base.
            firstTimestamp = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT){
                if(eventType == XmlPullParser.START_TAG){
                    startElement(parser.getName());
                }
                else{
                    if(eventType == XmlPullParser.END_TAG){
                        endElement(parser.getName());
                    }
                    else{
                        if(eventType == XmlPullParser.TEXT){
                            parseGpxTime(parser.getText());
                        }
                    }
                }
                eventType = parser.next();
            }
        } finally {
            // Runs even when parsing throws, so the resource is closed and parser no longer refers
            // to it.
            resourceParser.close();
            parser = null;
        }

        return locations;
    }

    public List<Motion> loadMotions (int rawResId){

        try {

            InputStream is = context.getResources().openRawResource(rawResId);
            byte[] buffer;
            try {
                // The buffer is sized by available() and filled with one read.
                buffer = new byte[is.available()];
                is.read(buffer);
            } finally {
                is.close();
            }
            // Decoded with the platform default charset.
            BufferedReader reader = new BufferedReader(new StringReader(new String(buffer)));

            motions.clear();

            String line;
            // Matches runs of digits only, so signs and decimal points act as separators: "-5"
            // yields 5 and "1.5" yields 1 and 5.
            Pattern pattern = Pattern.compile("((\\d+)+)");
            while ((line = reader.readLine()) != null){

                Matcher matcher = pattern.matcher(line);
                ArrayList<Integer> paramsList = new ArrayList<>();
                while (matcher.find()){
                    int v = Integer.parseInt(line.substring(matcher.start(), matcher.end()));
                    paramsList.add(v);
                }

                // Uses the first three numbers and ignores extras. A line with fewer, e.g. blank,
                // or a number too large for int throws; loading then stops with the motions read
                // so far, left unshifted.
                Motion m = new Motion(paramsList.get(0), paramsList.get(1), paramsList.get(2));
                motions.add(m);
            }
            // Applied once after all lines, so every motion gets the same offset.
            offsetMotions();


        } catch (Exception exception) {
            Timber.tag("tripbook.other").e(exception, "ERROR loading motions from file");
        }

        return motions;
    }
}
