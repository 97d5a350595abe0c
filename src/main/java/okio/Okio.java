/*
 * Static entry points for creating sinks and sources. Each method forwards its arguments to a
 * function of Okio__OkioKt or Okio__JvmOkioKt and returns that result unchanged. buffer wraps a
 * raw Sink or Source so typed reads and writes go through memory. The file, stream and socket
 * variants adapt plain Java I/O objects.
 */
package okio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class Okio {
    public static final Sink appendingSink(File file) throws FileNotFoundException {
        return Okio__JvmOkioKt.appendingSink(file);
    }

    /**
     * Returns a sink that discards every byte written to it.
     */
    public static final Sink blackhole() {
        return Okio__OkioKt.blackhole();
    }

    /**
     * Bytes written to the result stay in memory until emit, flush or close passes them on.
     */
    public static final BufferedSink buffer(Sink sink) {
        return Okio__OkioKt.buffer(sink);
    }

    public static final BufferedSource buffer(Source source) {
        return Okio__OkioKt.buffer(source);
    }

    public static final boolean isAndroidGetsocknameError(AssertionError error) {
        return Okio__JvmOkioKt.isAndroidGetsocknameError(error);
    }

    /**
     * With append true, writes go after the file's existing content; with false the file is
     * truncated first.
     */
    public static final Sink sink(File file, boolean append) throws FileNotFoundException {
        return Okio__JvmOkioKt.sink(file, append);
    }

    public static final Sink sink(OutputStream outputStream) {
        return Okio__JvmOkioKt.sink(outputStream);
    }

    public static final Sink sink(Socket socket) throws IOException {
        return Okio__JvmOkioKt.sink(socket);
    }

    public static Sink sink$default(File file, boolean z, int i, Object obj) throws FileNotFoundException {
        return Okio__JvmOkioKt.sink$default(file, z, i, obj);
    }

    public static final Source source(File file) {
        return Okio__JvmOkioKt.source(file);
    }

    public static final Source source(InputStream inputStream) {
        return Okio__JvmOkioKt.source(inputStream);
    }

    public static final Source source(Socket socket) throws IOException {
        return Okio__JvmOkioKt.source(socket);
    }
}
