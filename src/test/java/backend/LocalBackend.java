package backend;

import java.io.File;

/**
 * Starts the stand-in backend (stubs/backend) and points this JVM at it, as the host would: the
 * app's and the SDK's HTTP clients take the proxy and the trust store from these properties. The
 * properties are set on every call, so each Robolectric sandbox talks to its own server.
 */
public final class LocalBackend {
    private LocalBackend() {
    }

    public static synchronized void start() throws Exception {
        // The same PKCS12 file goes to the server and becomes this JVM's trust store, so the
        // clients accept the server's certificate.
        File keystore = new File(System.getProperty("backend.keystore", "target/backend.p12"));
        String port = String.valueOf(BackendServer.start(keystore, "changeit"));
        // Both schemes are proxied, so plain and TLS requests both reach the local server on the
        // port it returned.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("javax.net.ssl.trustStore", keystore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }
}
