/*
 * Static, raw-typed helpers that copy arrays into lists, guess collection sizes and build
 * insertion-ordered maps from Pairs.
 */
package collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tuple.Pair;

/**
 * Conversions between arrays, lists and maps.
 */
public final class CollectionUtils {
    public static ArrayList toList(Object[] array) {
        // Copies into a new ArrayList, so the result can grow, unlike the fixed-size view that
        // Arrays.asList returns.
        return new ArrayList(Arrays.asList(array));
    }

    /** The size of a collection, or 10 for any other iterable, as a capacity guess. */
    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    /** A map of each pair's first to its second, in order; a later pair wins for the same first. */
    public static Map toMap(List<Pair> pairs) {
        // An empty list returns the shared EmptyMap instead of a new map, and put on that map
        // throws UnsupportedOperationException.
        if (pairs.isEmpty()) return EmptyMap.INSTANCE;
        Map map = new LinkedHashMap(pairs.size());
        for (Pair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
