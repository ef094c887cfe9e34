/*
 * Adds ALPN to TLS sockets of one class, using three methods looked up by reflection once, in the
 * constructor. configureTls reads the socket's parameters, sets the protocol names on them and
 * writes them back. getSelectedProtocol asks the socket for the negotiated name after the
 * handshake. Both skip sockets of other classes, and both turn a reflection failure at call time
 * into an AssertionError, since the methods were already found at construction.
 */
package app.tls;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

/**
 * TLS hooks over one socket class, called by reflection: the class's SSL-parameters setter and
 * getter carry the ALPN protocols, and its application-protocol getter reads the one chosen.
 */
public class BaseSocketPlatform implements TlsPlatform {
    public final Class<? super SSLSocket> socketClass;
    public final ReflectedMethods methods;

    /** Throws NoSuchMethodException when the class lacks one of the three methods. */
    public BaseSocketPlatform(Class<? super SSLSocket> socketClass) throws NoSuchMethodException {
        this.socketClass = socketClass;
        this.methods = new ReflectedMethods(
                socketClass.getMethod("setSSLParameters", SSLParameters.class),
                socketClass.getMethod("getSSLParameters"),
                socketClass.getMethod("getApplicationProtocol"));
    }

    /** Offers the protocols' ALPN names on a socket of this class; other sockets are left alone. */
    @Override
    public void configureTls(SSLSocket socket, String hostname, List<? extends Protocol> protocols) {
        if (!supportsSocket(socket)) return;
        List<String> names = new ArrayList<>();
        for (Protocol protocol : protocols) {
            // OkHttp's Protocol.toString gives the ALPN id, such as "http/1.1" or "h2".
            names.add(protocol.toString());
        }
        try {
            // Reads, changes and writes back: getSSLParameters returns a copy, so changes have no
            // effect until the parameters are set on the socket again.
            SSLParameters parameters = (SSLParameters) methods.getProtocolsMethod.invoke(socket);
            parameters.setApplicationProtocols(names.toArray(new String[0]));
            methods.setProtocolsMethod.invoke(socket, parameters);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new AssertionError(e);
        }
    }

    /** The protocol the handshake chose, or null before a handshake, without ALPN or for another class. */
    @Override
    public String getSelectedProtocol(SSLSocket socket) {
        if (!supportsSocket(socket)) return null;
        try {
            String protocol = (String) methods.getAlpnMethod.invoke(socket);
            // An empty string means no protocol was negotiated, so it is mapped to null, the same
            // as a missing value.
            return protocol == null || protocol.isEmpty() ? null : protocol;
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new AssertionError(e);
        }
    }

    /** The three methods were found, so this platform works. */
    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean supportsSocket(SSLSocket socket) {
        return socketClass.isInstance(socket);
    }
}
