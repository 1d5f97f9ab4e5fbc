/*
 * Stores a value into one WasmGlobal and produces no value itself, so the node stands as a
 * statement, unlike WasmGetGlobal.
 */
package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

import com.pelrilia.antchain.myjava.backend.wasm.model.WasmGlobal;

/**
 * Stores the value in a global.
 */
public class WasmSetGlobal extends WasmExpression {
    private final WasmGlobal global;
    /**
     * Must have the global's type, and WebAssembly accepts the store only into a global declared
     * mutable.
     */
    private final WasmExpression value;

    public WasmSetGlobal(WasmGlobal global, WasmExpression value) {
        this.global = global;
        this.value = value;
    }

    public WasmGlobal getGlobal() {
        return global;
    }

    public WasmExpression getValue() {
        return value;
    }
}
