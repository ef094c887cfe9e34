/*
 * Persistent linked context: each node pairs an older context on the left with one newest element.
 * Lookups therefore walk from newest to oldest, and folds run from oldest to newest.
 */
package kotlin.coroutines;

import functions.Operation;

import runtime.Intrinsics;

/**
 * A context of two or more elements: the elements of left, then element, each key once.
 */
public final class CombinedContext implements CoroutineContext {
    public final CoroutineContext left;
    public final Element element;

    public CombinedContext(CoroutineContext left, Element element) {
        Intrinsics.checkNotNullParameter(left, "left");
        Intrinsics.checkNotNullParameter(element, "element");
        this.left = left;
        this.element = element;
    }

    @Override
    public <E extends Element> E get(ContextKey<E> contextKey) {
        // The newest element answers first, and only a miss falls through to the older elements.
        E found = element.get(contextKey);
        return found != null ? found : left.get(contextKey);
    }

    @Override
    public <R> R fold(R initial, Operation<? super R, ? super Element, ? extends R> operation) {
        // Left is folded first, so for left A and element B the result is op(op(initial, A), B).
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public CoroutineContext minusKey(ContextKey<?> contextKey) {
        // Removing the newest element leaves just the left context, with no new node.
        if (element.get(contextKey) != null) return left;
        CoroutineContext newLeft = left.minusKey(contextKey);
        // Nothing was removed, so the same node is returned unchanged.
        if (newLeft == left) return this;
        // If removing the key emptied the left side, the node collapses to the bare element.
        return newLeft == EmptyContext.INSTANCE ? element : new CombinedContext(newLeft, element);
    }
}
