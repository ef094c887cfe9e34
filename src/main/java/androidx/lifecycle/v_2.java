package androidx.lifecycle;

import functions.Operation;
import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyContext;

/**
 * The fold step of CoroutineContext plus.
 */
public final class v_2 {
    /**
     * Adds one element to the context folded so far: an element with the same key is replaced, so
     * each key appears once, and the new element goes last.
     */
    public static final Operation<CoroutineContext, CoroutineContext.Element, CoroutineContext> d =
            new Operation<CoroutineContext, CoroutineContext.Element, CoroutineContext>() {
                @Override
                public CoroutineContext invoke(CoroutineContext accumulated, CoroutineContext.Element element) {
                    CoroutineContext rest = accumulated.minusKey(element.getKey());
                    return rest == EmptyContext.INSTANCE ? element : new CombinedContext(rest, element);
                }
            };
}
