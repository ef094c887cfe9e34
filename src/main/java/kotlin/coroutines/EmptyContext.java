/*
 * Context with no elements, shared through INSTANCE: fold returns the initial value without
 * calling the operation, get returns null, minusKey returns itself, the hash is 0, and toString
 * gives a fixed name.
 */
package kotlin.coroutines;

import java.io.Serializable;

import functions.Operation;

import runtime.Intrinsics;

public final class EmptyContext implements CoroutineContext, Serializable {
    public static final EmptyContext INSTANCE;

    public EmptyContext() {
    }

    @Override
    public final <R> R fold(R initial, Operation<? super R, ? super Element, ? extends R> operation) {
        return initial;
    }

    @Override
    public final <E extends Element> E get(ContextKey<E> contextKey) {
        Intrinsics.checkNotNullParameter(contextKey, "key");
        return null;
    }

    public final int hashCode() {
        return 0;
    }

    @Override
    public final CoroutineContext minusKey(ContextKey<?> contextKey) {
        Intrinsics.checkNotNullParameter(contextKey, "key");
        return this;
    }

    public final String toString() {
        return "EmptyCoroutineContext";
    }

    static {
        // AbstractContextElement.plus compares against this exact instance, so a separately
        // constructed EmptyContext is not treated as empty there.
        INSTANCE = new EmptyContext();
    }
}
