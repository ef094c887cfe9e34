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
    public void configureTls(SSLSocket sSLSocket, String str, List<? extends Protocol> list) {
        if (!supportsSocket(sSLSocket)) return;
        List<String> names = new ArrayList<>();
        for (Protocol protocol : list) {
            names.add(protocol.toString());
        }
        try {
            SSLParameters parameters = (SSLParameters) methods.getProtocolsMethod.invoke(sSLSocket);
            parameters.setApplicationProtocols(names.toArray(new String[0]));
            methods.setProtocolsMethod.invoke(sSLSocket, parameters);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new AssertionError(e);
        }
    }

    /** The protocol the handshake chose, or null before a handshake, without ALPN or for another class. */
    @Override
    public String getSelectedProtocol(SSLSocket sSLSocket) {
        if (!supportsSocket(sSLSocket)) return null;
        try {
            String protocol = (String) methods.getAlpnMethod.invoke(sSLSocket);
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
    public boolean supportsSocket(SSLSocket sSLSocket) {
        return socketClass.isInstance(sSLSocket);
    }
}
