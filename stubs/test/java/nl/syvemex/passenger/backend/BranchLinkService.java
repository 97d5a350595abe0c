// Stands in for Branch's link service (api2.branch.io), which the served Branch SDK (io.branch.sdk.android) asks for
// the parameters of the link the app was opened with. The SDK takes another address (Branch.setAPIUrl) only when it
// is https, so this is a sibling of the backend stand-in on loopback that speaks TLS, with a certificate made at start
// that this JVM's HTTPS connections trust. It answers the session requests (v1/install, v1/open) from the link the
// SDK sends as external_intent_uri: the link's query parameters are its data.
package nl.syvemex.passenger.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.Executors;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.x500.X500Principal;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.json.JSONObject;

/** Branch's link service on https://127.0.0.1 and a free port. */
public class BranchLinkService {
    private static HttpsServer server;

    /** Starts the service if needed and returns the address Branch.setAPIUrl takes, e.g. https://127.0.0.1:40124/ */
    public static synchronized String start() {
        try {
            if (server == null) {
                SSLContext tls = selfSigned();
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(tls));
                server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "branch-stand-in"); t.setDaemon(true); return t; }));
                server.createContext("/", BranchLinkService::serve);
                server.start();
                // A device trusts Branch's certificate; here the JVM's HTTPS connections trust this one.
                HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            }
            return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (Exception e) { throw new RuntimeException(e); }
    }
    public static synchronized void stop() { if (server != null) { server.stop(0); server = null; } }

    /** The session answer: the SDK stores "data", a JSON string, as the session's parameters and hands them to the app. */
    static JSONObject session(String path, JSONObject request) throws Exception {
        String link = request.optString("external_intent_uri", null);
        String query = link == null ? null : URI.create(link).getRawQuery();
        JSONObject data = new JSONObject().put("+clicked_branch_link", query != null).put("+is_first_session", path.endsWith("/install"));
        if (query != null) {
            data.put("~referring_link", link);
            for (String kv : query.split("&")) { String[] p = kv.split("=", 2); if (!p[0].isEmpty()) data.put(dec(p[0]), p.length > 1 ? dec(p[1]) : ""); }
        }
        // The install answer also names the device's identity and its own link, which the SDK stores as the user's URL.
        String identity = Integer.toUnsignedString(request.optString("hardware_id").hashCode());
        return new JSONObject().put("identity_id", identity).put("link", "https://127.0.0.1:" + server.getAddress().getPort() + "/a/" + request.optString("branch_key") + "?%24identity_id=" + identity)
                .put("data", data.toString());
    }

    private static void serve(HttpExchange ex) {
        int code = 200; JSONObject body;
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(b);
            String path = ex.getRequestURI().getPath();
            if (!"POST".equals(ex.getRequestMethod()) || !path.matches("/v1/(install|open)")) { code = 404; body = new JSONObject().put("error", new JSONObject().put("message", "Not found: " + path)); }
            else body = session(path, new JSONObject(b.toString("UTF-8")));
        } catch (Exception e) {
            code = 500; body = new JSONObject(java.util.Map.of("error", java.util.Map.of("message", "Server error: " + e)));
        }
        try {
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception ignored) {
        } finally { ex.close(); }
    }
    private static String dec(String s) { try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; } }

    /**
     * A TLS context whose key and certificate (for 127.0.0.1) are made now, trusting only that certificate. TLS comes from
     * the first provider (Conscrypt, which Robolectric puts first): the JVM's own TLS fails to start beside it.
     */
    @SuppressWarnings("deprecation")
    private static SSLContext selfSigned() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        kpg.initialize(2048);
        KeyPair pair = kpg.generateKeyPair();
        X500Principal name = new X500Principal("CN=127.0.0.1");
        X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
        gen.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
        gen.setIssuerDN(name);
        gen.setSubjectDN(name);
        gen.setNotBefore(new Date(System.currentTimeMillis() - 60_000));
        gen.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000));
        gen.setPublicKey(pair.getPublic());
        gen.setSignatureAlgorithm("SHA256withRSA");
        gen.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
        X509Certificate cert = gen.generate(pair.getPrivate(), "SunRsaSign");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("branch", pair.getPrivate(), new char[0], new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
        kmf.init(keys, new char[0]);
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("branch", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        tmf.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return tls;
    }
}
