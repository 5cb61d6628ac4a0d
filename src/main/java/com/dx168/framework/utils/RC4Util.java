/*
 * Applies the RC4 stream cipher to a string and hex-encodes the result. EncodeByRC4 handles
 * charsets, nulls and the empty key, and rc4 holds the key schedule and keystream. RC4 only XORs a
 * keystream, so running rc4 again on the output bytes with the same key restores the input.
 */
package com.dx168.framework.utils;

import java.io.UnsupportedEncodingException;

public class RC4Util {

    /**
     * RC4 of the UTF-8 bytes of data under the UTF-8 bytes of key, as lower-case hex. An empty key
     * cannot schedule the cipher, so the data is then hex-encoded as it is.
     */
    public static String EncodeByRC4(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            byte[] input = data.getBytes("UTF-8");
            // A null key is treated like an empty one, so the bytes pass through unchanged.
            byte[] k = key == null ? new byte[0] : key.getBytes("UTF-8");
            byte[] output = k.length == 0 ? input : rc4(input, k);
            StringBuilder sb = new StringBuilder(output.length * 2);
            for (byte b : output) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] rc4(byte[] input, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // This is the key-scheduling pass. The key repeats cyclically over 256 steps, and &
            // 0xFF reads each key byte as unsigned, so byte -1 counts as 255.
            j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int tmp = s[i];
            s[i] = s[j];
            s[j] = tmp;
        }
        byte[] output = new byte[input.length];
        int i = 0;
        j = 0;
        for (int n = 0; n < input.length; n++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int tmp = s[i];
            s[i] = s[j];
            s[j] = tmp;
            // Each input byte is XORed with one keystream byte, so the output has exactly the
            // input's length.
            output[n] = (byte) (input[n] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return output;
    }
}
