/*
 * Wraps one WasmLocal for a read; at run time it yields the value most recently stored by a
 * WasmSetLocal on that local.
 */
package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

import com.pelrilia.antchain.myjava.backend.wasm.model.WasmLocal;

/**
 * Reads a local.
 */
public class WasmGetLocal extends WasmExpression {
    private final WasmLocal local;

    public WasmGetLocal(WasmLocal local) {
        this.local = local;
    }

    public WasmLocal getLocal() {
        return local;
    }
}
