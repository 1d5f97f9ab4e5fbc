package com.pelrilia.antchain.myjava.interop;

/**
 * Base of the classes whose fields describe a memory layout rather than a Java object. Both
 * members are native: the code generator gives them meaning inside a compiled module.
 */
public class Structure {
    /**
     * The size in bytes of the given structure class's layout.
     */
    public static native int sizeOf(Class<?> type);

    /**
     * Native like sizeOf, so only a compiled module gives it a body.
     */
    public native Address toAddress();
}
