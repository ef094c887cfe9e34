/*
 * Two-argument function; R and T are separate type parameters, so the result type can differ from
 * the accumulated type.
 */
package functions;

/**
 * A function of an accumulated value and an element, as CoroutineContext.fold applies it.
 */
public interface Operation<R, E, T> {
    T invoke(R accumulated, E element);
}
