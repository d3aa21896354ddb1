/*
 * Hashes a string with MD5, SHA-256 or SHA-512 through java.security.MessageDigest and returns the
 * digest as lowercase hex, 32, 64 or 128 characters long. The three public methods differ only in
 * the algorithm name they pass to the shared private helper.
 */
package cn.pelvidor.ol.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {


    public static String md5(String string) {
        return SHA(string, "MD5");
    }

    public static String sha_256(String string){

        return SHA(string,"SHA-256");
    }

    public static String sha_512(String string){

        return SHA(string,"SHA-512");
    }


    private static String SHA(String string, String algorithm) {

        // Null or empty input returns null instead of a hash.
        if (string == null || string.length() <= 0) {
            return null;
        }
        String value = null;
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(algorithm);
            // getBytes() uses the platform default charset, so non-ASCII input is hashed in the
            // device's encoding.
            digest.update(string.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                int num = messageDigest[i];
                // Masking with 0xff turns a negative byte such as -1 into 255, so toHexString
                // gives "ff". One-digit results get a leading zero, e.g. 10 becomes "0a".
                num = num & 0xff;
                String temp = Integer.toHexString(num);
                if (temp.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(temp);
            }
            value = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return value;
    }

}
