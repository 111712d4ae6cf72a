/*
 * Converts a string to and from Base64 text over its UTF-8 bytes; decrypt exactly reverses
 * encrypt, and no key is involved.
 */
package com.utils;

import java.util.Base64;

public class EncDec {

    /**
     * Decodes a Base64 encoded string.
     *
     * @return decoded string
     */
    public String decrypt(String encrypted) throws Exception {
        // Input that is not valid Base64 makes the decoder throw IllegalArgumentException, which
        // passes to the caller.
        byte[] bytes = Base64.getDecoder().decode(encrypted);
        return new String(bytes, "UTF-8");
    }

    /**
     * Encodes the string to Base64 format.
     *
     * @return base64 encoded string
     */
    public String encrypt(String value) throws Exception {
        byte[] bytes = value.getBytes("UTF-8");
        return Base64.getEncoder().encodeToString(bytes);
    }
}
