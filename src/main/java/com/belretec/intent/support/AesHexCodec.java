/*
 * Converts between byte arrays and uppercase hex text, and uses that to AES-encrypt strings into
 * hex and decrypt hex back into strings. Keys arrive as hex and pass through fromHex before
 * becoming a SecretKeySpec. Both cipher methods return "0" when they catch a failure.
 */
package com.belretec.intent.support;

import com.belretec.intent.common.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesHexCodec {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Subtracts the code of '0', 'A' or 'a' (48, 65, 97); for example 'c' gives 99 - 97 + 10 = 12.
     * Any other character throws IllegalArgumentException.
     */
    public static int hexValue(char ch) {
        if (ch >= '0' && ch <= '9') {
            return ch - 48;
        }
        if (ch >= 'A' && ch <= 'F') {
            return (ch - 65) + 10;
        }
        if (ch >= 'a' && ch <= 'f') {
            return (ch - 97) + 10;
        }
        throw new IllegalArgumentException("invalid hex digit '" + ch + "'");
    }

    public static String toHex(byte[] bytes) {
        return toHexRange(bytes, 0, bytes.length);
    }

    public static String toHexRange(byte[] bytes, int offset, int count) {
        // Two characters per byte, high nibble first; offset + count must stay inside the array.
        char[] chars = new char[(count * 2)];
        int out = 0;
        for (int index = offset; index < offset + count; index++) {
            int value = bytes[index];
            int next = out + 1;
            char[] digits = HEX_DIGITS;
            // The byte is sign-extended, but masking keeps one nibble: byte 0xA7 is -89, (value
            // >>> 4) & 15 is 10 and value & 15 is 7, giving "A7".
            chars[out] = digits[(value >>> 4) & 15];
            out = next + 1;
            chars[next] = digits[value & 15];
        }
        return new String(chars);
    }

    public static byte[] fromHex(String hex) {
        int length = hex.length();
        // Rounds up, so "ABC" gives 2 bytes, 0x0A then 0xBC; an empty string gives an empty array.
        byte[] bytes = new byte[((length + 1) / 2)];
        int out = 0;
        int index = 0;
        // An odd-length string has a single leading nibble
        if (length % 2 == 1) {
            bytes[0] = (byte) hexValue(hex.charAt(0));
            index = 1;
            out = 1;
        }
        while (index < length) {
            int next = index + 1;
            byte value = (byte) ((hexValue(hex.charAt(index)) << 4) | hexValue(hex.charAt(next)));
            bytes[out] = value;
            out++;
            index = next + 1;
        }
        return bytes;
    }

    /**
     * The "AES" transformation uses the provider's default mode and padding, matching encrypt. The
     * key must decode to 16, 24 or 32 bytes, or init throws InvalidKeyException and "0" is
     * returned. A bad hex digit throws IllegalArgumentException, which is not caught.
     */
    public String decrypt(String cipherHex, String keyHex) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(fromHex(keyHex), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] plainBytes = cipher.doFinal(fromHex(cipherHex));
            return ("" + new String(plainBytes)) + "";
        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException | NullPointerException e) {
            Logger.logException(e);
            return "0";
        }
    }

    public String encrypt(String plainText, String keyHex) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(fromHex(keyHex), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            String result = "" + toHex(cipher.doFinal(plainText.getBytes())) + "";
            return result;
        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException | NullPointerException e) {
            Logger.logException(e);
            return "0";
        }
    }
}
