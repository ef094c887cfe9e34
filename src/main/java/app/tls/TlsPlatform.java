/*
 * Contract for TLS socket handling: configure a socket with hostname and OkHttp protocols, read
 * back the selected protocol, and report support.
 */
package app.tls;

import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

public interface TlsPlatform {
    void configureTls(SSLSocket socket, String hostname, List<? extends Protocol> protocols);

    String getSelectedProtocol(SSLSocket socket);

    boolean isSupported();

    boolean supportsSocket(SSLSocket socket);
}
