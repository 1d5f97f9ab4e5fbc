package com.pelrilia.antchain.myjava.classlib.java.lang;

/**
 * Unchecked: a null reference was given where an object is needed.
 */
public class TNullPointerException extends RuntimeException {
    /**
     * No message: which reference was null is not recorded.
     */
    public TNullPointerException() {
    }
}
