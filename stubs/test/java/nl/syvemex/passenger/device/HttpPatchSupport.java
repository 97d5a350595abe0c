// Stands in for Android's HTTP stack where it differs from the JVM's: Android's HttpURLConnection sends PATCH
// (Volley uses it for edits), the JVM's refuses it. Installed once per JVM by tests, http connections then
// send PATCH as POST with "X-HTTP-Method-Override: PATCH", which the backend stand-in reads as PATCH.
package nl.syvemex.passenger.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.Map;

public final class HttpPatchSupport {
    private static boolean installed;

    public static synchronized void install() {
        if (installed) return;
        installed = true;
        try {
            // A URL made before the factory keeps the JVM's own http handler; URLs made against it share it.
            URL jvmHttp = new URL("http://127.0.0.1/");
            URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new Patching((HttpURLConnection) new URL(jvmHttp, u.toString()).openConnection());
                }

                @Override
                protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                    return openConnection(u);
                }
            });
        } catch (IOException | Error e) {
            // already installed in this JVM (by another class loader)
        }
    }

    /** Passes everything to the JVM's connection, turning PATCH into an overridden POST. */
    static final class Patching extends HttpURLConnection {
        private final HttpURLConnection c;

        Patching(HttpURLConnection c) {
            super(c.getURL());
            this.c = c;
        }

        /**
         * A PATCH request goes out as a POST carrying "X-HTTP-Method-Override: PATCH", unlike
         * Android's HttpURLConnection, which sends PATCH as the request method itself; any other
         * method is passed to the JVM's connection as given.
         */
        @Override public void setRequestMethod(String method) throws java.net.ProtocolException {
            if ("PATCH".equals(method)) {
                c.setRequestMethod("POST");
                c.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            } else {
                c.setRequestMethod(method);
            }
        }
        /**
         * After setRequestMethod("PATCH") this reports "POST", unlike Android's HttpURLConnection,
         * which reports "PATCH".
         */
        @Override public String getRequestMethod() { return c.getRequestMethod(); }
        @Override public void connect() throws IOException { c.connect(); }
        @Override public void disconnect() { c.disconnect(); }
        @Override public boolean usingProxy() { return c.usingProxy(); }
        @Override public int getResponseCode() throws IOException { return c.getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return c.getResponseMessage(); }
        @Override public InputStream getInputStream() throws IOException { return c.getInputStream(); }
        @Override public InputStream getErrorStream() { return c.getErrorStream(); }
        @Override public OutputStream getOutputStream() throws IOException { return c.getOutputStream(); }
        @Override public void setRequestProperty(String k, String v) { c.setRequestProperty(k, v); }
        @Override public void addRequestProperty(String k, String v) { c.addRequestProperty(k, v); }
        @Override public String getRequestProperty(String k) { return c.getRequestProperty(k); }
        @Override public Map<String, List<String>> getRequestProperties() { return c.getRequestProperties(); }
        @Override public Map<String, List<String>> getHeaderFields() { return c.getHeaderFields(); }
        @Override public String getHeaderField(String name) { return c.getHeaderField(name); }
        @Override public String getHeaderField(int n) { return c.getHeaderField(n); }
        @Override public String getHeaderFieldKey(int n) { return c.getHeaderFieldKey(n); }
        @Override public int getContentLength() { return c.getContentLength(); }
        @Override public long getContentLengthLong() { return c.getContentLengthLong(); }
        @Override public String getContentType() { return c.getContentType(); }
        @Override public String getContentEncoding() { return c.getContentEncoding(); }
        @Override public void setDoOutput(boolean b) { c.setDoOutput(b); }
        @Override public boolean getDoOutput() { return c.getDoOutput(); }
        @Override public void setDoInput(boolean b) { c.setDoInput(b); }
        @Override public boolean getDoInput() { return c.getDoInput(); }
        @Override public void setUseCaches(boolean b) { c.setUseCaches(b); }
        @Override public void setConnectTimeout(int t) { c.setConnectTimeout(t); }
        @Override public void setReadTimeout(int t) { c.setReadTimeout(t); }
        @Override public void setInstanceFollowRedirects(boolean b) { c.setInstanceFollowRedirects(b); }
        @Override public void setFixedLengthStreamingMode(int n) { c.setFixedLengthStreamingMode(n); }
        @Override public void setFixedLengthStreamingMode(long n) { c.setFixedLengthStreamingMode(n); }
        @Override public void setChunkedStreamingMode(int n) { c.setChunkedStreamingMode(n); }
        @Override public URL getURL() { return c.getURL(); }
    }
}
