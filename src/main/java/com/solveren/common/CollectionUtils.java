/*
 * Static helpers for collections: a fluent builder over an insertion-ordered map, array-to-index
 * and inverted maps, map puts that skip null or empty values, emptiness checks that accept null,
 * and splitting a list into fixed-size batches.
 */
package com.solveren.common;

import com.lorbebex.common.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    public static class MapBuilder<K, V> {
        /**
         * LinkedHashMap keeps insertion order, and getMap returns this same instance, so later put
         * calls change a map already handed out.
         */
        private Map<K, V> map = new LinkedHashMap<K, V>();

        public MapBuilder<K, V> put(K key, V value) {
            map.put(key, value);
            return this;
        }

        public MapBuilder<K, V> putAll(Map<K, V> toAdd) {
            map.putAll(toAdd);
            return this;
        }

        public Map<K, V> getMap() {
            return map;
        }
    }

    public static <K, V> MapBuilder<K, V> createMapBuilderAndPut(K key, V value) {
        return new MapBuilder<K, V>().put(key, value);
    }

    /**
     * Converts an array into a map where each element in the array maps to its index.
     */
    public static <K> Map<K, Integer> arrayToIndexMap(K[] array) {
        // Duplicate elements keep their last index: ["a", "b", "a"] gives a→2, b→1.
        Map<K, Integer> result = new HashMap<K, Integer>();
        for (int i = 0; i < array.length; i++) {
            result.put(array[i], i);
        }
        return result;
    }

    /**
     * Gets the inversed (values are keys and keys are values) of a map.
     */
    public static <E, F> Map<F, String> getInvertedStringMap(Map<E, F> map) {
        // When several keys share a value, the entry seen last in iteration overwrites the earlier
        // ones, and keys are turned into strings with String.valueOf, so a null key becomes
        // "null".
        Map<F, String> result = new HashMap<F, String>();
        for (Map.Entry<E, F> entry : map.entrySet()) {
            result.put(entry.getValue(),  String.valueOf(entry.getKey()));
        }

        return result;
    }

    public static <E> boolean nullSafeMapPut(Map<String, E> map, String key, E value) {
        if (value == null) {
            return false;
        }
        // Strings that StringUtils.isEmpty reports as empty are skipped; the return value tells
        // whether the map changed.
        if (value instanceof String && StringUtils.isEmpty((String) value)) {
            return false;
        }
        map.put(key, value);
        return true;
    }

    public static boolean nullSafeStringMapPut(Map<String, String> map, String key, Object value) {
        if (value == null) {
            return false;
        }
        // Non-null values are stored as their toString form, which then gets the same empty-string
        // check.
        return nullSafeMapPut(map, key, value.toString());
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?,?> map) {
        return map == null || map.isEmpty();
    }

    public static <E> void addNonNull(List<E> list, E item) {
        if (item != null) {
            list.add(item);
        }
    }

    /**
     *
     * Splits a large list into several lists.
     *
     */
    public static <E> List<List<E>> listToBatches(List<E> list, int batchSize) {
        // numBatches only sizes the result list; integer division makes a batchSize of 0 throw
        // ArithmeticException.
        int numBatches = Math.max(1, list.size() / batchSize);
        List<List<E>> result = new ArrayList<List<E>>(numBatches);
        int fromIndex = 0;
        // Ten items with batchSize 4 give [0,4), [4,8) and [8,10); an empty list gives an empty
        // result.
        while (fromIndex < list.size()) {
            int toIndex = Math.min(list.size(), fromIndex + batchSize);
            // Each batch is a subList view backed by the input, so structural changes to the input
            // invalidate the batches.
            result.add(list.subList(fromIndex, toIndex));
            fromIndex = toIndex;
        }
        return result;
    }


}
