/*
 * Extends BaseSocketPlatform by passing the given SSLSocket class to the superclass constructor;
 * construction is declared to throw NoSuchMethodException.
 */
package app.tls;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class SslSocketPlatform extends BaseSocketPlatform {
    public SslSocketPlatform(Class<? super SSLSocket> sslSocketClass, Class<? super SSLSocketFactory> sslSocketFactoryClass, Class<?> paramClass) throws NoSuchMethodException {
        super(sslSocketClass);
    }
}
