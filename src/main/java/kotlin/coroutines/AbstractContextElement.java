/*
 * Base for a context holding exactly one element, identified by the key passed to the constructor.
 * fold applies the operation once to this element, get returns this element only when the key
 * matches, and minusKey yields EmptyContext for its own key.
 */
package kotlin.coroutines;

import functions.Operation;

import runtime.Intrinsics;

public abstract class AbstractContextElement implements CoroutineContext.Element {
    private final CoroutineContext.ContextKey<?> key;

    @Override
    public <R> R fold(R initial, Operation<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        return operation.invoke(initial, this);
    }

    public CoroutineContext plus(CoroutineContext coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        // Adding EmptyContext returns this unchanged, matched by identity with
        // EmptyContext.INSTANCE; any other context is folded into this element through
        // ContextPlus.ADD_ELEMENT.
        return coroutineContext == EmptyContext.INSTANCE ? this : coroutineContext.fold(this, ContextPlus.ADD_ELEMENT);
    }

    public AbstractContextElement(CoroutineContext.ContextKey<?> contextKey) {
        Intrinsics.checkNotNullParameter(contextKey, "key");
        this.key = contextKey;
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.ContextKey<E> contextKey) {
        return CoroutineContext.Element.ElementHelpers.getElement(this, contextKey);
    }

    @Override
    public CoroutineContext.ContextKey<?> getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.ContextKey<?> contextKey) {
        return CoroutineContext.Element.ElementHelpers.minusElementKey(this, contextKey);
    }
}
