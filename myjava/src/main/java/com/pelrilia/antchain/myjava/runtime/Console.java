/*
 * Prints lines of text for the runtime. Every print method turns its value into a String, encodes
 * it as UTF-8 and funnels it through printlnStringBytes. That method's Java body decodes the
 * bytes, prints them to standard output and returns 0.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.NativeInNoJvm;
import com.pelrilia.antchain.myjava.interop.StaticInit;
import com.pelrilia.antchain.myjava.interop.Unmanaged;

import java.nio.charset.StandardCharsets;

@Unmanaged
@StaticInit
public final class Console {
    private Console() { }

    public static int printlnString(String str) {
        byte[] strBytes = str.getBytes(StandardCharsets.UTF_8);
        return printlnStringBytes(strBytes);
    }

    @NativeInNoJvm
    public static int printlnStringBytes(byte[] strBytes) {
        String str = new String(strBytes, StandardCharsets.UTF_8);
        System.out.println(str);
        return 0;
    }

    public static void printlnInt(int n) {
        // Integers and longs are printed as their decimal text; for example, -42 becomes the three
        // characters "-42".
        printlnString(String.valueOf(n));
    }

    public static void printlnLong(long n) {
        printlnString(String.valueOf(n));
    }
}
