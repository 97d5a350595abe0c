/*
 * Packs a fixed list of files into one ZIP archive at outputPath, then reports completion through
 * the listener. compress streams each source in 2048-byte chunks into its own entry, named after
 * the last segment of the source path. A failure at any point is logged and the listener is not
 * called. The finally block closes whichever streams are still open.
 */
package nl.syvemex.passenger.utils;

import timber.log.Timber;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nl.syvemex.passenger.interfaces.StringSelectionListener;

public class ZipCompressor {
    private String[] sourceFiles;
    private String outputPath;

    public ZipCompressor(String[] sourceFiles, String outputPath) {
        this.sourceFiles = sourceFiles;
        this.outputPath = outputPath;
    }

    public void compress(StringSelectionListener listener) {
        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        try {
            FileOutputStream dest = new FileOutputStream(outputPath);
            out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            // One buffer is reused for every file. Each read fills at most 2048 bytes, and only
            // count bytes are written, so the last partial chunk is not padded.
            byte data[] = new byte[2048];

            for (String sourceFile : sourceFiles) {
                FileInputStream fi = new FileInputStream(sourceFile);
                origin = new BufferedInputStream(fi, 2048);

                // The entry name is the text after the last "/", so "/logs/a/app.log" becomes
                // "app.log". A path with no "/" is used whole, because lastIndexOf returns -1 and
                // substring then starts at 0. Two sources with the same file name give a duplicate
                // entry, which putNextEntry rejects with an exception that ends in the catch
                // block.
                ZipEntry entry = new ZipEntry(sourceFile.substring(sourceFile.lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, 2048)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
            // Closing finishes the archive, including its central directory, before the listener
            // hears of success. The second close in finally does no further harm.
            out.close();
            // Success is signalled with an empty string.
            listener.onStringSelected("");
        } catch (Exception e) {
            Timber.tag("psngr.other").e(e, "ERROR in Compress.zip");
        } finally {
            // Covers failures part-way through. The last opened input and the archive stream are
            // closed here, and errors while closing are ignored.
            try {
                if (origin != null) origin.close();
            } catch (IOException ignored) {
            }
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
