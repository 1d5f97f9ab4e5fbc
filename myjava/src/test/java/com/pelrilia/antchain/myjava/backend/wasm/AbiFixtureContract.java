package com.pelrilia.antchain.myjava.backend.wasm;

import com.pelrilia.antchain.myjava.runtime.MyContractBase;

/**
 * A small contract whose class file WasmTargetTest loads: two interfaces, plus members the ABI
 * leaves out (the constructor, a static and a private method).
 */
public class AbiFixtureContract extends MyContractBase {
    /**
     * Expected in the ABI with inputs int32, int64 and output int64.
     */
    public long add(int a, long b) {
        return a + b;
    }

    /**
     * Static, so the ABI leaves it out.
     */
    public static int helper() {
        return 0;
    }

    /**
     * Private, so the ABI leaves it out.
     */
    private int hidden() {
        return 0;
    }

    public void put(String key, byte[] value, boolean flag) {
    }
}
