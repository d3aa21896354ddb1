package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for React Native's bridge (com.facebook.react): the real one needs libreactnativejni and a JS engine,
 * which can't run on a JVM. Only the members the app calls: makes bridge maps and arrays.
 */
public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    /**
     * Converts plain Java values (maps, lists, arrays of them, numbers, strings, booleans) into a bridge map,
     * numbers becoming doubles as in JS.
     */
    public static WritableNativeMap makeNativeMap(Map<String, Object> map) {
        WritableNativeMap nativeMap = new WritableNativeMap();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                nativeMap.mValues.put(entry.getKey(), fromJava(entry.getValue()));
            }
        }
        return nativeMap;
    }

    @SuppressWarnings("unchecked")
    static Object fromJava(Object value) {
        if (value instanceof Map) {
            return makeNativeMap((Map<String, Object>) value);
        }
        if (value instanceof List || value instanceof Object[]) {
            WritableNativeArray array = new WritableNativeArray();
            for (Object item : value instanceof List ? (List<Object>) value : java.util.Arrays.asList((Object[]) value)) {
                array.mValues.add(fromJava(item));
            }
            return array;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // Any other value is stored unchanged in this stub. React Native throws
        // IllegalArgumentException for types it cannot convert.
        return value instanceof Character ? value.toString() : value;
    }

    static Object toJava(Object value) {
        if (value instanceof WritableNativeMap) {
            return ((WritableNativeMap) value).toHashMap();
        }
        if (value instanceof WritableNativeArray) {
            return ((WritableNativeArray) value).toArrayList();
        }
        return value;
    }
}
