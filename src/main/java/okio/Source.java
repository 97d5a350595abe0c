/*
 * Supplies bytes: read appends up to byteCount bytes to sink and returns the count, or -1 when
 * exhausted.
 */
package okio;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
    @Override
    void close() throws IOException;

    long read(Buffer sink, long byteCount);

    Timeout timeout();
}
