package app.tls;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class SslSocketPlatform extends BaseSocketPlatform {
    /**
     * Only the socket class is passed to BaseSocketPlatform. Construction may throw
     * NoSuchMethodException.
     */
    public SslSocketPlatform(Class<? super SSLSocket> cls, Class<? super SSLSocketFactory> cls2, Class<?> cls3) throws NoSuchMethodException {
        super(cls);
    }
}
