/*
 * Stores a value into one WasmLocal and leaves nothing on the stack, so a later WasmGetLocal is
 * needed to read it back.
 */
package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

import com.pelrilia.antchain.myjava.backend.wasm.model.WasmLocal;

/**
 * Stores the value in a local.
 */
public class WasmSetLocal extends WasmExpression {
    private final WasmLocal local;
    /**
     * Must have the same WasmType as the local.
     */
    private final WasmExpression value;

    public WasmSetLocal(WasmLocal local, WasmExpression value) {
        this.local = local;
        this.value = value;
    }

    public WasmLocal getLocal() {
        return local;
    }

    public WasmExpression getValue() {
        return value;
    }
}
