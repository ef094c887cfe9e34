/*
 * Key defined in terms of a base key, holding a function that casts an element to the subtype E
 * and the outermost key of its chain.
 */
package kotlin.coroutines;

import functions.Function1;

import runtime.Intrinsics;

public abstract class ContextKeyBase<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.ContextKey<E> {
    public final Function1<CoroutineContext.Element, E> castOperation;
    public final CoroutineContext.ContextKey<?> topLevelKey;

    public ContextKeyBase(CoroutineContext.ContextKey<B> contextKey, Function1<? super CoroutineContext.Element, ? extends E> function1) {
        Intrinsics.checkNotNullParameter(contextKey, "baseKey");
        this.castOperation = (Function1<CoroutineContext.Element, E>) function1;
        // Chains collapse to their root key: a key built on B, which is built on A, stores A, not
        // B.
        this.topLevelKey = contextKey instanceof ContextKeyBase ? ((ContextKeyBase) contextKey).topLevelKey : contextKey;
    }

    /**
     * Applies the stored cast function to a non-null element and returns its result.
     */
    public final E tryCast(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return this.castOperation.invoke(element);
    }
}
