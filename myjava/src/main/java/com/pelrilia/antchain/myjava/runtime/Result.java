package com.pelrilia.antchain.myjava.runtime;

/**
 * A host code with the value obtained; code 0 means success.
 */
public class Result<T> {
    /**
     * Zero means success, so check it before using result.
     */
    public final int code;
    public final T result;

    public Result(int code, T result) {
        this.code = code;
        this.result = result;
    }
}
