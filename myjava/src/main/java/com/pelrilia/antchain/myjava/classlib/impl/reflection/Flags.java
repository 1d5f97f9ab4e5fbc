package com.pelrilia.antchain.myjava.classlib.impl.reflection;

/**
 * Converts the modifier flags and access level that reflection metadata stores apart into
 * java.lang.reflect.Modifier bits. The stored flags use Modifier's bits for the modifiers other
 * than access (static 0x8 up to strictfp 0x800), plus 0x2000 for varargs, which Modifier does not
 * report. The access level counts up from the narrowest: 0 private, 1 package, 2 protected,
 * 3 public.
 */
public final class Flags {
    private static final int NON_ACCESS_MODIFIERS = 0xFF8;
    /**
     * Indexed by access level. Package access has no Modifier bit, so its entry is 0.
     */
    private static final int[] ACCESS_MODIFIERS = {0x2, 0, 0x4, 0x1};

    private Flags() {
    }

    public static int getModifiers(int flags, int access) {
        // For example, flags 0x2008 with access 3 give 0x8 | 0x1 = 0x9. An access outside 0 to 3
        // throws ArrayIndexOutOfBoundsException.
        return (flags & NON_ACCESS_MODIFIERS) | ACCESS_MODIFIERS[access];
    }
}
