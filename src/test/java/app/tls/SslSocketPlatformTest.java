/*
 * Runs a real TLS handshake over loopback to check that SslSocketPlatform, built by reflection
 * over SSLSocket, puts ALPN protocols onto a client socket and reads back the one the server
 * picked. A keystore made on the fly by keytool gives both ends the same key and trust material. A
 * server thread accepts one connection, and the client handshakes against it. A second check
 * requires a socket class without the TLS methods to be refused when the platform is constructed.
 */
package app.tls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Protocol;

import org.junit.Test;

public class SslSocketPlatformTest {
    @Test
    public void offersAlpnProtocolsAndReadsTheOneTheServerChose() throws Exception {
        // Robolectric puts Conscrypt first among the JVM's providers; the JDK's TLS starts without it.
        Provider conscrypt = Security.getProvider("Conscrypt");
        Security.removeProvider("Conscrypt");
        try {
            handshake();
        } finally {
            // Puts the provider back at the top, so later tests in the same JVM see the providers
            // as before; nothing is restored when there was none to remove.
            if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
        }
    }

    private static void handshake() throws Exception {
        SSLContext tls = selfSignedContext();
        // Port 0 takes any free port, which is read back later with getLocalPort; a backlog of one
        // suffices for the single client.
        SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress());
        SSLParameters serverParameters = server.getSSLParameters();
        // The server speaks only h2, so from the client's offer of h2 and http/1.1 it must choose
        // h2.
        serverParameters.setApplicationProtocols(new String[]{"h2"});
        server.setSSLParameters(serverParameters);
        Thread peer = new Thread(() -> {
            // The peer accepts, and its one-byte read drives the server side of the handshake. It
            // ends when the client closes, and the exception raised by that close is expected and
            // ignored.
            try (SSLSocket accepted = (SSLSocket) server.accept(); InputStream in = accepted.getInputStream()) {
                in.read();
            } catch (Exception closed) {
            }
        });
        peer.start();
        TlsPlatform platform = new SslSocketPlatform(SSLSocket.class, SSLSocketFactory.class, null);

        try (SSLSocket client = (SSLSocket) tls.getSocketFactory().createSocket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
            assertTrue(platform.isSupported() && platform.supportsSocket(client));
            platform.configureTls(client, "localhost", List.of(Protocol.HTTP_2, Protocol.HTTP_1_1));
            assertArrayEquals(new String[]{"h2", "http/1.1"}, client.getSSLParameters().getApplicationProtocols());
            // Before the handshake no protocol has been agreed, so the platform must report null.
            assertNull(platform.getSelectedProtocol(client));
            client.startHandshake();
            assertEquals("h2", platform.getSelectedProtocol(client));
        }
        // The client is already closed here, which ends the peer's read, so join returns.
        server.close();
        peer.join();
    }

    @Test
    public void aClassWithoutTheTlsMethodsIsRefused() {
        // Socket lacks the SSLSocket methods the platform looks up reflectively, so construction
        // fails with NoSuchMethodException.
        assertThrows(NoSuchMethodException.class, () -> new SslSocketPlatform(Socket.class, SSLSocketFactory.class, null));
    }

    /** A key and certificate made by the JDK's keytool, trusted by both ends. */
    private static SSLContext selfSignedContext() throws Exception {
        File store = File.createTempFile("tls", ".p12");
        // keytool must create the store itself, so the empty temporary file is deleted and only
        // its unique name is kept.
        store.delete();
        // Generates an EC key pair with a self-signed certificate for localhost, valid for one
        // day, stored as PKCS12.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "test",
                "-keyalg", "EC", "-dname", "CN=localhost", "-validity", "1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start();
        // A zero exit code means the keystore was written; anything else fails here, before the
        // load.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as the trust store, so the client accepts the server's self-signed
        // certificate.
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }
}
