package com.pelrilia.antchain.myjava.classlib.java.lang;

/**
 * Unchecked: an array index is negative or not below the array's length.
 */
public class TArrayIndexOutOfBoundsException extends RuntimeException {
    /**
     * No message: neither the failing index nor the length is recorded.
     */
    public TArrayIndexOutOfBoundsException() {
    }
}
