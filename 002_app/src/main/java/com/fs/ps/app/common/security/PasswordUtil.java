package com.fs.ps.app.common.security;

import java.security.SecureRandom;
import java.util.Objects;

public class PasswordUtil {

    static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz=+-&*^%$#@()";
    static SecureRandom random = new SecureRandom();

    public static String generate(int length) {
        StringBuilder result = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            result.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        return result.toString();
    }

    // XORs each character with the built-in alphabet (the key argument is not used) and emits two hex digits per character
    public static String encryptString(String s, String key) {
        StringBuilder encryptedString = new StringBuilder();
        String keyUsed = ALPHABET;
        while (keyUsed.length() < s.length()) keyUsed += keyUsed;
        for (int i = 0; i < s.length(); i++) {
            int charValue = s.charAt(i);
            int keyValue = keyUsed.charAt(i);
            int xorValue = charValue ^ keyValue;
            String encryptedHexString = Integer.toHexString(xorValue);
            if (encryptedHexString.length() < 2) {
                encryptedHexString = "0" + encryptedHexString;
            }
            encryptedString.append(encryptedHexString);
        }
        return encryptedString.toString();
    }

    // Reverses encryptString: reads two hex digits per character and XORs with the key (the alphabet when null)
    public static String decryptStringWithXORFromHex(String encryptedString, String key) {
        if (Objects.isNull(key)) {
            key = ALPHABET;
        }
        StringBuilder decryptedString = new StringBuilder();
        String keyUsed = key;
        while (keyUsed.length() < encryptedString.length() / 2) {
            keyUsed += keyUsed;
        }
        for (int i = 0; i < encryptedString.length(); i += 2) {
            String hexValueString = encryptedString.substring(i, i + 2);
            int charValue = Integer.parseInt(hexValueString, 16);
            int keyValue = keyUsed.charAt(i / 2);
            int xorValue = charValue ^ keyValue;
            decryptedString.append((char) xorValue);
        }
        return decryptedString.toString();
    }

}
