package com.pelrilia.antchain.myjava.classlib.java.lang;

/**
 * Unchecked: an array was to be created with a negative length.
 */
public class TNegativeArraySizeException extends RuntimeException {
    /**
     * No message: the rejected length is not recorded.
     */
    public TNegativeArraySizeException() {
    }
}
