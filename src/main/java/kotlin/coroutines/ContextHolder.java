/*
 * Single-method interface for objects that supply a CoroutineContext.
 */
package kotlin.coroutines;

public interface ContextHolder<T> {
    CoroutineContext getContext();
}
