package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.Address;

/**
 * Allocates objects in the module's heap. Both methods are native: only a compiled module has a
 * heap, and the code generator links them to its allocator.
 */
public final class Allocator {
    /**
     * No instances. Only the static methods are used.
     */
    private Allocator() {
    }

    /**
     * An instance of the class whose constructor has not run yet.
     */
    public static native Address allocate(RuntimeClass cls);

    public static native Address allocateArray(RuntimeClass cls, int size);
}
