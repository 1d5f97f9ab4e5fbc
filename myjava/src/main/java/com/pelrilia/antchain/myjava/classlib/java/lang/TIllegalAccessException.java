package com.pelrilia.antchain.myjava.classlib.java.lang;

/**
 * Checked: the reflected member cannot be called.
 */
public class TIllegalAccessException extends Exception {
    /**
     * No message or cause is recorded.
     */
    public TIllegalAccessException() {
    }
}
