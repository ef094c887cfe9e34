/*
 * A context can be folded over its elements, queried by key and reduced by removing a key; an
 * Element is a context made of itself alone, identified by getKey.
 */
package kotlin.coroutines;

import functions.Operation;

import runtime.Intrinsics;

public interface CoroutineContext {

    public interface ContextKey<E extends Element> {
    }

    public interface Element extends CoroutineContext {

        public static final class ElementHelpers {
            public static <E extends Element> E getElement(Element element, ContextKey<E> contextKey) {
                Intrinsics.checkNotNullParameter(contextKey, "key");
                // Returns the element cast to E when its key equals the requested key, otherwise
                // null.
                return !Intrinsics.areEqual(element.getKey(), contextKey) ? null : (E) element;
            }

            public static CoroutineContext minusElementKey(Element element, ContextKey<?> contextKey) {
                Intrinsics.checkNotNullParameter(contextKey, "key");
                // Removing an element's own key leaves EmptyContext; removing any other key
                // returns the element unchanged.
                return Intrinsics.areEqual(element.getKey(), contextKey) ? EmptyContext.INSTANCE : element;
            }
        }

        @Override
        <E extends Element> E get(ContextKey<E> contextKey);

        ContextKey<?> getKey();
    }

    <R> R fold(R initial, Operation<? super R, ? super Element, ? extends R> operation);

    <E extends Element> E get(ContextKey<E> contextKey);

    CoroutineContext minusKey(ContextKey<?> contextKey);

}
