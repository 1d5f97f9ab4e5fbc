/*
 * Wraps one WasmGlobal for a read; the node keeps the same global object it was given, and its
 * value has the global's type.
 */
package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

import com.pelrilia.antchain.myjava.backend.wasm.model.WasmGlobal;

/**
 * Reads a global.
 */
public class WasmGetGlobal extends WasmExpression {
    private final WasmGlobal global;

    public WasmGetGlobal(WasmGlobal global) {
        this.global = global;
    }

    public WasmGlobal getGlobal() {
        return global;
    }
}
