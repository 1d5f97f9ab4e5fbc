package com.pelrilia.antchain.myjava.classlib.java.lang;

/**
 * Unchecked: an argument is of the wrong kind, such as a non-array given to TArray.
 */
public class TIllegalArgumentException extends RuntimeException {
    /**
     * No message: the offending argument is not recorded.
     */
    public TIllegalArgumentException() {
    }
}
