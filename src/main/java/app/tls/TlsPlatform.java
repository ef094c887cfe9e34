package app.tls;

import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

/**
 * TLS hooks per platform: protocol setup on a socket, reading the selected protocol, and support
 * checks.
 */
public interface TlsPlatform {
    void configureTls(SSLSocket sSLSocket, String str, List<? extends Protocol> list);

    String getSelectedProtocol(SSLSocket sSLSocket);

    boolean isSupported();

    boolean supportsSocket(SSLSocket sSLSocket);
}
