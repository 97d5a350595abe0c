/*
 * Formats each log call as one timestamped line and appends it under a class-wide lock. The lock
 * keeps lines from any thread or instance from interleaving and lets one writer at a time see the
 * file switch. The size check runs before the write, so a file can end a little past the limit.
 */
package nl.syvemex.passenger.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nl.syvemex.passenger.PSApplicationClass;
import timber.log.Timber;

/**
 * Timber tree that appends every log line to psngr_log.txt or psngr_log2.txt in the app's files
 * folder, the two files that the feedback mail zips. The preference USE_FIRST_LOG_FILE names the
 * file being written; when it grows past MAX_FILE_BYTES the other file is emptied and becomes the
 * current one, so the two hold the most recent log.
 */
public class AppLogTree extends Timber.Tree {
    static final String FIRST_LOG_FILE = "psngr_log.txt";
    static final String SECOND_LOG_FILE = "psngr_log2.txt";
    static final long MAX_FILE_BYTES = 1024L * 1024L;

    private final Context context;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public AppLogTree(Context context) {
        // Keeps the application context when there is one, so the tree does not hold on to a
        // short-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // After the timestamp comes the priority letter, a slash, the tag (or - when it is null),
        // a colon and the message, e.g. I/psngr.test: start check 42.
        String line = dateFormat.format(new Date()) + " " + priorityLetter(priority) + "/" + (tag != null ? tag : "-") + ": " + message + "\n";
        synchronized (AppLogTree.class) {
            try {
                // Uses the application's preferences manager when the application has one,
                // otherwise a new manager over the same context.
                PassengerPreferencesManager preferences = PSApplicationClass.getInstance() != null && PSApplicationClass.getInstance().preferencesManager != null
                        ? PSApplicationClass.getInstance().preferencesManager : new PassengerPreferencesManager(context);
                boolean useFirst = preferences.isUseFirstLogFile(context);
                File file = new File(context.getFilesDir(), useFirst ? FIRST_LOG_FILE : SECOND_LOG_FILE);
                // Makes sure the idle file exists too; createNewFile does nothing if it is already
                // there.
                new File(context.getFilesDir(), useFirst ? SECOND_LOG_FILE : FIRST_LOG_FILE).createNewFile();
                boolean append = true;
                // Past 1,048,576 bytes the flag is flipped and the other file is opened without
                // append, which empties it before the line goes in.
                if (file.length() > MAX_FILE_BYTES) {
                    useFirst = !useFirst;
                    preferences.setUseFirstLogFile(context, useFirst);
                    file = new File(context.getFilesDir(), useFirst ? FIRST_LOG_FILE : SECOND_LOG_FILE);
                    append = false;
                }
                try (FileWriter writer = new FileWriter(file, append)) {
                    writer.write(line);
                }
            } catch (IOException | RuntimeException e) {
                // A failed write is only logged to logcat; the line is lost and the caller carries
                // on.
                Log.w("AppLogTree", "cannot write log file", e);
            }
        }
    }

    private static String priorityLetter(int priority) {
        switch (priority) {
            case Log.VERBOSE: return "V";
            case Log.DEBUG: return "D";
            case Log.INFO: return "I";
            case Log.WARN: return "W";
            case Log.ERROR: return "E";
            // Log.ASSERT and any unknown priority both give A.
            default: return "A";
        }
    }
}
