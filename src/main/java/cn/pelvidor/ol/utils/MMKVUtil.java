/*
 * Static access to the default MMKV key-value store. set picks the typed encode overload from the
 * value's runtime type. Each getter decodes with a fixed fallback for an absent key: "", 0, 0L,
 * 0f, 0.0 or false.
 */
package cn.pelvidor.ol.utils;

import com.tencent.mmkv.MMKV;

public class MMKVUtil {


    public static MMKV getMMKV() {
        return MMKV.defaultMMKV();
    }

    /**
     * Stores only String, Integer, Long, Float, Double and Boolean values; any other value,
     * including null, is not stored and gives false.
     */
    public static boolean set(String K, Object V) {
        if (V instanceof String) {
            return getMMKV().encode(K, (String) V);
        } else if (V instanceof Integer) {
            return getMMKV().encode(K, (int) V);
        } else if (V instanceof Long) {
            return getMMKV().encode(K, (long) V);
        } else if (V instanceof Float) {
            return getMMKV().encode(K, (float) V);
        } else if (V instanceof Double) {
            return getMMKV().encode(K, (double) V);
        } else if (V instanceof Boolean) {
            return getMMKV().encode(K, (boolean) V);
        }
        return false;

    }

    public static String getString(String key) {
        return getMMKV().decodeString(key, "");
    }

    public static int getInt(String key) {
        return getMMKV().decodeInt(key, 0);
    }

    public static long getLong(String key) {
        return getMMKV().decodeLong(key, 0);
    }

    public static float getFloat(String key) {
        return getMMKV().decodeFloat(key, 0);
    }

    public static double getDouble(String key) {
        return getMMKV().decodeDouble(key, 0);
    }

    public static boolean getBool(String key) {
        return getMMKV().decodeBool(key, false);
    }

    public static void remove(String key) {
        getMMKV().removeValueForKey(key);
    }
    /**
     * The varargs form removes several keys in one store call.
     */
    public static void remove(String... key) {
        getMMKV().removeValuesForKeys(key);
    }

}
