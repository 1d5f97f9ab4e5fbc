/*
 * Pairs an int status code with an int result, both set by the constructor; the getters are marked
 * @Unmanaged, unlike those of BoolResult.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.NoMetadata;
import com.pelrilia.antchain.myjava.interop.Unmanaged;

@NoMetadata
public class IntResult {
    int code;
    int result;

    public IntResult(int code, int result) {
        this.code = code;
        this.result = result;
    }

    @Unmanaged
    public int getCode() {
        return code;
    }

    @Unmanaged
    public int getResult() {
        return result;
    }
}
