/*
 * Returns the lowercase hex SHA-1 digest of a string. The stored default password and billing
 * values are built from this output, so changing its format invalidates every hash already in the
 * database.
 */
package com.jalrotra.applocker.storage;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Hasher {
    public static String sha1Hex(String val){
        String str = "";

        try {
            MessageDigest instance = MessageDigest.getInstance("SHA1");
            instance.reset();
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            instance.update(val.getBytes());
            byte[] digest = instance.digest();
            int value = 0;
            for (int index = 0; index < digest.length; index++) {
                value = digest[index] & 255;
                // Bytes below 16 get a leading zero so every byte yields two characters. For
                // example, 0x0A gives "0a", and the 20-byte digest gives 40 characters.
                str = (value < 16 ? str + "0" : str) + Integer.toString(value, 16);
            }
            return str;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return str;
        }
    }
}
