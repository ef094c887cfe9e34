/*
 * Checks this package's CoroutineContext types as seen from Java: a lone element, the empty
 * context, contexts joined with plus, and ContextKeyBase sub-keys. Two instances of the local Key
 * class tag the Name and Id elements. elements() flattens any context in fold's visiting order, so
 * the list asserts also fix that order.
 */
package kotlin.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CoroutineContextTest {
    /**
     * Has no members, so each instance is a distinct key matched by identity, and NAME never finds
     * an Id.
     */
    static final class Key<E extends CoroutineContext.Element> implements CoroutineContext.ContextKey<E> {
    }

    static final Key<Name> NAME = new Key<>();
    static final Key<Id> ID = new Key<>();

    static final class Name extends AbstractContextElement {
        final String value;

        Name(String value) {
            super(NAME);
            this.value = value;
        }
    }

    static final class Id extends AbstractContextElement {
        Id() {
            super(ID);
        }
    }

    static List<CoroutineContext.Element> elements(CoroutineContext context) {
        // fold starts from an empty list and adds each element, and because the lambda returns
        // that same list, the result is the list of all elements.
        return context.fold(new ArrayList<CoroutineContext.Element>(), (list, element) -> {
            list.add(element);
            return list;
        });
    }

    @Test
    public void anElementIsAContextOfItselfAndTheEmptyContextHoldsNone() {
        Name name = new Name("a");
        // An element answers get for its own key and gives null for any other key, and removing
        // its own key leaves EmptyContext.
        assertSame(name, name.get(NAME));
        assertNull(name.get(ID));
        assertSame(EmptyContext.INSTANCE, name.minusKey(NAME));
        assertSame(name, name.minusKey(ID));
        assertEquals(List.of(name), elements(name));
        assertSame(name, name.plus(EmptyContext.INSTANCE));

        assertNull(EmptyContext.INSTANCE.get(NAME));
        assertEquals(List.of(), elements(EmptyContext.INSTANCE));
        assertSame(EmptyContext.INSTANCE, EmptyContext.INSTANCE.minusKey(NAME));
    }

    @Test
    public void plusHoldsEachKeyOnceWithTheAddedElementsLast() {
        Name first = new Name("first");
        Id id = new Id();
        // plus with a different key gives a context that holds both, folded in the order they were
        // added.
        CoroutineContext both = first.plus(id);
        assertSame(first, both.get(NAME));
        assertSame(id, both.get(ID));
        assertEquals(Arrays.asList(first, id), elements(both));
        // Removing one of two keys leaves the other element itself, not a context wrapped around
        // it.
        assertSame(id, both.minusKey(NAME));
        assertSame(first, both.minusKey(ID));

        // The added context's element replaces the one under the same key.
        CoroutineContext replaced = new Name("second").plus(both);
        // In second.plus(both), the Name in both wins, so the value is "first", and the elements
        // come in both's order: first, then id.
        assertEquals("first", replaced.get(NAME).value);
        assertEquals(Arrays.asList(first, id), elements(replaced));
        // Order follows plus: id.plus(first) folds id first.
        assertEquals(Arrays.asList(id, first), elements(id.plus(first)));
    }

    @Test
    public void aSubKeyNarrowsElementsAndSharesItsBasesTopLevelKey() {
        Key<CoroutineContext.Element> any = new Key<>();
        // names narrows any element to a Name with the given cast function and gives null for
        // other types.
        ContextKeyBase<CoroutineContext.Element, Name> names =
                new ContextKeyBase<CoroutineContext.Element, Name>(any, element -> element instanceof Name ? (Name) element : null) {
                };
        ContextKeyBase<Name, Name> chained = new ContextKeyBase<Name, Name>(names, element -> (Name) element) {
        };
        Name name = new Name("a");
        assertSame(name, names.tryCast(name));
        assertNull(names.tryCast(new Id()));
        // A key built on another sub-key takes that base's topLevelKey, here any, not names.
        assertSame(any, chained.topLevelKey);
    }
}
