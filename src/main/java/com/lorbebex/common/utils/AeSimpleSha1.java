/*
 * Hashes a string to lowercase hex SHA-1.
 */
package com.lorbebex.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AeSimpleSha1 {

    /**
     * @return the hex SHA-1 of the UTF-8 bytes of text
     */
    public static String sha1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] hash = md.digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // Masking with 0xff turns the signed byte into 0 to 255, and %02x pads it, so each
            // byte gives two characters and the result is 40 long.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
