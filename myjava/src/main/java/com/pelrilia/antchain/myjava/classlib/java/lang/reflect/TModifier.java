package com.pelrilia.antchain.myjava.classlib.java.lang.reflect;

/**
 * Text of java.lang.reflect.Modifier bits.
 */
public class TModifier {
    /**
     * BITS[i] is spelled WORDS[i], so the two arrays must keep the same length and stay in step.
     */
    private static final int[] BITS = {0x1, 0x4, 0x2, 0x400, 0x8, 0x10, 0x80, 0x40, 0x20, 0x100, 0x800,
            0x200};
    private static final String[] WORDS = {"public", "protected", "private", "abstract", "static", "final",
            "transient", "volatile", "synchronized", "native", "strictfp", "interface"};

    /**
     * The words of the set bits, in Java's usual order and separated by spaces; "" for none.
     */
    public static String toString(int mod) {
        // For example, 0x19 gives "public static final".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < BITS.length; i++) {
            if ((mod & BITS[i]) != 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(WORDS[i]);
            }
        }
        return sb.toString();
    }
}
