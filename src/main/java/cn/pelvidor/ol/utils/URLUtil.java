package cn.pelvidor.ol.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL 编码 / 解码
 */
public class URLUtil {

    /**
     * 解码 (+ 为空格)；不成对的 % 按原样保留
     */
    public static String decodeURL(String url) {
        if (url == null) return null;
        try {
            url = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * UTF-8 编码
     */
    public static String encoderStr(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * 转义：把表单编码的结果改成路径里可用的形式 (空格 %20, * %2A, ~ 不编码)
     */
    public static String escapeURL(String url) {
        return url.replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
