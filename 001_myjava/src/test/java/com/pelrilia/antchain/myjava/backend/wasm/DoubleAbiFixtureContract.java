package com.pelrilia.antchain.myjava.backend.wasm;

import com.pelrilia.antchain.myjava.runtime.MyContractBase;

/**
 * A contract with a parameter type that has no ABI type name.
 */
public class DoubleAbiFixtureContract extends MyContractBase {
    public int scale(double factor) {
        return 0;
    }
}
