/*
 * Builds random strings from a fixed character set, and turns strings to and from hex by XORing
 * their UTF-8 bytes with a repeating key. All three methods are static and share the character
 * set, which is also the default key when none is given. Decrypting with the same key as
 * encrypting gives back the input.
 */
package com.fs.ps.app.common.security;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Objects;

public class PasswordUtil {

    /**
     * Serves both as the pool for generated strings and as the fallback key for both XOR methods.
     */
    static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz=+-&*^%$#@()";
    static SecureRandom random = new SecureRandom();

    /**
     * Each character is an independent uniform draw from the set; zero yields an empty string and
     * a negative length throws when the builder is created.
     */
    public static String generate(int length) {
        StringBuilder result = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            result.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        return result.toString();
    }

    // XORs each UTF-8 byte with the key (the built-in alphabet when null) and emits two hex digits per byte
    public static String encryptString(String s, String key) {
        StringBuilder encryptedString = new StringBuilder();
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        String keyUsed = Objects.isNull(key) ? ALPHABET : key;
        while (keyUsed.length() < bytes.length) keyUsed += keyUsed;
        for (int i = 0; i < bytes.length; i++) {
            int charValue = bytes[i] & 0xFF;
            // Only the low 8 bits of each key character are used; for example 'A' (0x41) with key
            // '0' (0x30) gives 0x71, written "71".
            int keyValue = keyUsed.charAt(i) & 0xFF;
            int xorValue = charValue ^ keyValue;
            String encryptedHexString = Integer.toHexString(xorValue);
            // Bytes below 0x10 would give one digit, so padding keeps a fixed two digits per byte
            // for decryption.
            if (encryptedHexString.length() < 2) {
                encryptedHexString = "0" + encryptedHexString;
            }
            encryptedString.append(encryptedHexString);
        }
        return encryptedString.toString();
    }

    // Reverses encryptString: reads two hex digits per byte, XORs with the key (the alphabet when null) and decodes UTF-8
    public static String decryptStringWithXORFromHex(String encryptedString, String key) {
        if (Objects.isNull(key)) {
            key = ALPHABET;
        }
        // The input must have even length, otherwise the final substring call runs past the end
        // and throws.
        byte[] decryptedBytes = new byte[encryptedString.length() / 2];
        String keyUsed = key;
        while (keyUsed.length() < encryptedString.length() / 2) {
            keyUsed += keyUsed;
        }
        for (int i = 0; i < encryptedString.length(); i += 2) {
            String hexValueString = encryptedString.substring(i, i + 2);
            int charValue = Integer.parseInt(hexValueString, 16);
            // i/2 maps each hex pair back to the key position used for that byte when encrypting.
            int keyValue = keyUsed.charAt(i / 2) & 0xFF;
            int xorValue = charValue ^ keyValue;
            decryptedBytes[i / 2] = (byte) xorValue;
        }
        return new String(decryptedBytes, StandardCharsets.UTF_8);
    }

}
