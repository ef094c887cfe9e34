/*
 * Bundles three java.lang.reflect.Method references into public final fields assigned once by the
 * constructor, which takes them in set, get, ALPN order; it does no lookup or invocation.
 */
package app.tls;

import java.lang.reflect.Method;

public final class ReflectedMethods {
    public final Method getAlpnMethod;
    public final Method getProtocolsMethod;
    public final Method setProtocolsMethod;

    public ReflectedMethods(Method setProtocolsMethod, Method getProtocolsMethod, Method getAlpnMethod) {
        this.setProtocolsMethod = setProtocolsMethod;
        this.getProtocolsMethod = getProtocolsMethod;
        this.getAlpnMethod = getAlpnMethod;
    }
}
