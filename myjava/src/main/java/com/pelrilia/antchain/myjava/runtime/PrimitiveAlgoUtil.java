/*
 * Converts a byte to lowercase hex characters through a 256-entry table. The table is built on the
 * first lookup and reused by every later call, so each byte value maps to one shared char array.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.NoMetadata;

@NoMetadata
public class PrimitiveAlgoUtil {
    private static void cpdBegin() {
    }

    /**
     * Stays null until the first lookup, then entry i holds the characters for byte value i.
     * Callers receive the cached array itself, so writing into a returned array changes the result
     * for every later call with that byte.
     */
    private static char[][] byteHexCharsMapCache = null;
    private static char[][] getByteHexCharsMapCache() {
        if (byteHexCharsMapCache != null) {
            return byteHexCharsMapCache;
        }
        char[][] tmp = new char[256][];
        for (int i = 0; i < 256; i++) {
            tmp[i] = PrimitiveAlgoUtil.doParseFromByteToHexString((byte)i);
        }
        byteHexCharsMapCache = tmp;
        return tmp;
    }

    public static char[] toHexStringFromByte(byte b) {
        char[][] cache = getByteHexCharsMapCache();
        // Masking with 0xff turns negative bytes into indexes 128 to 255.
        return cache[b & 0xff];
    }

    /**
     * Values below 16 give one character with no leading zero: 0x05 gives "5" and 0x0b gives "b".
     * Larger values give two characters, e.g. 0xab gives "ab". Adding 'W' to a digit from 10 to 15
     * yields 'a' to 'f', the same as 'a' + digit - 10.
     */
    private static char[] doParseFromByteToHexString(byte b) {
        char value;
        int bInt = b & 0xff;
        int firstCharCode = bInt / 16;
        if (firstCharCode == 0) {
            int secondCharCode = bInt;
            if (secondCharCode > 0 && secondCharCode < 10) {
                value = (char)('0' + secondCharCode);
            } else if (secondCharCode >= 10){
                value = (char)('W' + secondCharCode);
            } else {
                value = '0';
            }
            return new char[]{value};
        }
        if (firstCharCode > 0 && firstCharCode < 10) {
            value = (char)('0' + firstCharCode);
        } else if (firstCharCode >= 10){
            value = (char)('a' + firstCharCode - 10);
        } else {
            value = '0';
        }

        char value2;
        int secondCharCode = bInt % 16;
        if (secondCharCode > 0 && secondCharCode < 10) {
            value2 = (char)('0' + secondCharCode);
        } else if (secondCharCode >= 10){
            value2 = (char)('W' + secondCharCode);
        } else {
            value2 = '0';
        }

        return new char[]{value, value2};
    }

    private static void cpdEnd() {
    }
}
