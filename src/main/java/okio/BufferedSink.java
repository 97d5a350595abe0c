/*
 * A Sink that collects writes in its in-memory buffer, with each typed write returning the sink so
 * calls can be chained. emit, emitCompleteSegments and flush push the buffered bytes to the
 * underlying sink.
 */
package okio;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer buffer();

    @Override
    void flush() throws IOException;

    BufferedSink emit();

    BufferedSink emitCompleteSegments();

    OutputStream outputStream();

    BufferedSink write(ByteString byteString);

    long writeAll(Source source);

    BufferedSink writeByte(int i);

    /**
     * Writes the value as ASCII decimal text, e.g. -42 becomes the bytes "-42".
     */
    BufferedSink writeDecimalLong(long value);

    /**
     * Writes four bytes, most significant first.
     */
    BufferedSink writeInt(int i);

    BufferedSink writeLong(long value);

    BufferedSink writeShort(int i);

    BufferedSink writeUtf8(String string);

    BufferedSink write(byte[] source);

    BufferedSink write(byte[] source, int offset, int byteCount);
}
