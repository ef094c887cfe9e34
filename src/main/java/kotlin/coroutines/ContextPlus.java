/*
 * Holds the fold step used to add one context onto another, element by element.
 */
package kotlin.coroutines;

import functions.Operation;

/**
 * The fold step of CoroutineContext plus.
 */
public final class ContextPlus {
    /**
     * Adds one element to the context folded so far: an element with the same key is replaced, so
     * each key appears once, and the new element goes last.
     */
    public static final Operation<CoroutineContext, CoroutineContext.Element, CoroutineContext> ADD_ELEMENT =
            new Operation<CoroutineContext, CoroutineContext.Element, CoroutineContext>() {
                @Override
                public CoroutineContext invoke(CoroutineContext accumulated, CoroutineContext.Element element) {
                    // Removing any element with the same key first keeps keys unique: adding a new
                    // B to [A, B] first gives [A], then [A, new B].
                    CoroutineContext rest = accumulated.minusKey(element.getKey());
                    // An empty rest yields the element alone rather than a node wrapped around an
                    // empty context.
                    return rest == EmptyContext.INSTANCE ? element : new CombinedContext(rest, element);
                }
            };
}
