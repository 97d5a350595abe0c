/*
 * A Source read through an in-memory buffer, with typed reads. Big-endian reads have Le variants
 * for little-endian order. Reads that need more bytes than the source holds end with EOFException.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer buffer();

    boolean exhausted();

    InputStream inputStream();

    boolean rangeEquals(long offset, ByteString bytes);

    byte readByte();

    byte[] readByteArray();

    byte[] readByteArray(long byteCount);

    ByteString readByteString();

    ByteString readByteString(long byteCount);

    long readDecimalLong() throws EOFException;

    void readFully(byte[] sink) throws EOFException;

    void readFully(Buffer sink, long byteCount) throws EOFException;

    long readHexadecimalUnsignedLong() throws EOFException;

    int readInt();

    int readIntLe();

    long readLong() throws EOFException;

    long readLongLe() throws EOFException;

    short readShort() throws EOFException;

    short readShortLe() throws EOFException;

    String readString(Charset charset);

    String readUtf8(long byteCount);

    String readUtf8Line(long limit) throws EOFException;

    String readUtf8LineStrict() throws EOFException;

    /**
     * Returns false if the source is exhausted before byteCount bytes are buffered; require throws
     * EOFException instead.
     */
    boolean request(long byteCount);

    void require(long byteCount);

    void skip(long byteCount) throws EOFException;

    BufferedSource peek();

    /**
     * Consumes the first matching option's bytes and returns its index, or -1 without consuming if
     * none match.
     */
    int select(Options options);

    /**
     * Moves every remaining byte into sink and returns the count moved.
     */
    long readAll(Sink sink);
}
