package com.melrelix.beaconplus.sdk.Utils;

import java.io.ByteArrayOutputStream;

/**
 * Eddystone-URL compression: a scheme prefix byte, then the text with well-known endings packed
 * into single bytes.
 */
public class StringUtils {
    private static final String[] PREFIXES = {"http://www.", "https://www.", "http://", "https://"};
    private static final String[] SUFFIXES = {".com/", ".org/", ".edu/", ".net/", ".info/", ".biz/", ".gov/",
            ".com", ".org", ".edu", ".net", ".info", ".biz", ".gov"};

    /** The longest scheme prefix the url starts with, or null when it has none. */
    public static String findUrlPrefix(String url) {
        if (url == null) {
            return null;
        }
        String found = null;
        for (String prefix : PREFIXES) {
            if (url.startsWith(prefix) && (found == null || prefix.length() > found.length())) {
                found = prefix;
            }
        }
        return found;
    }

    /** Null when the url has no known scheme prefix. */
    public static byte[] encodeUrl(String url) {
        String prefix = findUrlPrefix(url);
        if (prefix == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < PREFIXES.length; i++) {
            if (PREFIXES[i].equals(prefix)) {
                out.write(i);
            }
        }
        String rest = url.substring(prefix.length());
        int i = 0;
        while (i < rest.length()) {
            int code = -1;
            for (int s = 0; s < SUFFIXES.length; s++) {
                if (rest.startsWith(SUFFIXES[s], i)) {
                    code = s;
                    break;
                }
            }
            if (code >= 0) {
                out.write(code);
                i += SUFFIXES[code].length();
            } else {
                out.write(rest.charAt(i));
                i++;
            }
        }
        return out.toByteArray();
    }

    public static String decodeUrl(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int scheme = data[0] & 0xff;
        if (scheme < PREFIXES.length) {
            sb.append(PREFIXES[scheme]);
        }
        for (int i = 1; i < data.length; i++) {
            int code = data[i] & 0xff;
            if (code < SUFFIXES.length) {
                sb.append(SUFFIXES[code]);
            } else if (code > 0x20 && code < 0x7f) {
                sb.append((char) code);
            }
        }
        return sb.toString();
    }
}
