/*
 * Builds a request signature in three steps. createParameterString sorts the map's keys and joins
 * them as key=value pairs with &, skipping any key equal to sign in any letter case. sign then
 * hashes that string with MD5Util.md5. Last, shuffleSign swaps fixed pairs of characters in the
 * hex result.
 */
package cn.pelvidor.ol.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignUtil {

    private static final String encode = "UTF-8";

    public static String createParameterString(Map<String, Object> map) {

        List<String> keys = new ArrayList<String>(map.keySet());

        Collections.sort(keys);

        StringBuilder parameterString = new StringBuilder();

        for (int i = 0; i < keys.size(); i++) {

            String key = keys.get(i);

            if ("sign".equalsIgnoreCase(key)) {

                continue;

            }

            String value = "";

            // A null value is written as an empty string, so {a=null, b=2} gives "a=&b=2".
            if (null != map.get(key)) {

                value = map.get(key).toString();

            }

            parameterString.append(key).append("=").append(value);

            if (i != keys.size() - 1) {

                parameterString.append("&");

            }

        }

        return parameterString.toString();

    }

    public  static String sign(Map<String, Object> map){

        return  sign(createParameterString(map));
    }

    public static  String  sign(String paramString){

        String sapsSign=MD5Util.md5(paramString);

       return shuffleSign(sapsSign);
    }


    private static  byte [][] shufflePos={{1,13},{5,17},{7,23}};

    /**
     * Swaps the characters at each index pair in shufflePos, in table order, so the result is no
     * longer the plain MD5 hex. Null or empty input is returned as is.
     */
    private  static String shuffleSign(String sapsSign) {

        if (null==sapsSign||0==sapsSign.length()){
            return sapsSign;
        }
        try {
            byte [] sign_bytes=sapsSign.getBytes(encode);

            for (int i=0;i<shufflePos.length;i++){

                byte temp=sign_bytes[shufflePos[i][0]];

                sign_bytes[shufflePos[i][0]]=sign_bytes[shufflePos[i][1]];

                sign_bytes[shufflePos[i][1]]=temp;
            }
            return  new String(sign_bytes);
        } catch (UnsupportedEncodingException e) {
            return  sapsSign;
        }

    }
}
