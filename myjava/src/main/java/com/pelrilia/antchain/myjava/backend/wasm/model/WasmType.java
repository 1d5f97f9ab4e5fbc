package com.pelrilia.antchain.myjava.backend.wasm.model;

/**
 * The four WebAssembly value types.
 */
public enum WasmType {
    /**
     * Only numeric value types; there are no reference types.
     */
    INT32,
    INT64,
    FLOAT32,
    FLOAT64
}
