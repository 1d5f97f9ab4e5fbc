package com.pelrilia.antchain.myjava.runtime;

/**
 * An array's header: the object header, then the element count. Elements follow it, aligned to
 * their own width.
 */
public class RuntimeArray extends RuntimeObject {
    /**
     * Element count, not a byte size; the elements follow this field.
     */
    public int size;
}
