/*
 * Converts between JSON strings and objects or lists with Gson, returning null or an empty string
 * instead of throwing.
 */
package cn.pelvidor.ol.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 数据解析
 */
public class GsonUtil {

    static public <T> T toEntity(String json, Class<T> tClass) {
        // Null or empty JSON returns null at once, and a parse error is printed and also yields
        // null, so callers can't tell the two cases apart.
        T obj = null;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new GsonBuilder().create();
            try {
                obj = gson.fromJson(json, tClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return obj;
        } else {
            return null;
        }
    }


    public static <T> List<T> toList(String json, Class<T> clazz) {
        // Returns a List whose elements are clazz instances. Empty input or a parse error gives
        // null rather than an empty list.
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new GsonBuilder().create();
            try {
                // element type taken from clazz, since a generic T is erased at runtime
                Type type = TypeToken.getParameterized(List.class, clazz).getType();
                return gson.fromJson(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    static public <T> String toJsonStr(T obj) {
        // serializeNulls writes null fields as explicit nulls. A null obj gives the text null, and
        // an exception gives an empty string.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String str = "";
        try {
            str = gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
