/*
 * Pairs an int status code with a boolean result, both set by the constructor and read through
 * getters.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.NoMetadata;

@NoMetadata
public class BoolResult {
    int code;
    boolean result;

    public BoolResult(int code, boolean result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public boolean getResult() {
        return result;
    }
}
