package com.pelrilia.antchain.myjava.backend.wasm;

import com.pelrilia.antchain.myjava.runtime.MyContractBase;

import java.util.function.Function;

/**
 * A contract that implements a generic interface, so javac adds the bridge apply(Object).
 */
public class BridgeAbiFixtureContract extends MyContractBase implements Function<String, String> {
    /**
     * Must be listed once with string types; the synthetic apply(Object) bridge must not appear.
     */
    public String apply(String s) {
        return s;
    }

    public int twice(int x) {
        return 2 * x;
    }
}
