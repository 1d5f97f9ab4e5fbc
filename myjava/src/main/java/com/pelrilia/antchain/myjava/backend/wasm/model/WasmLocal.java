package com.pelrilia.antchain.myjava.backend.wasm.model;

/**
 * A local variable of a WebAssembly function, of one value type.
 */
public class WasmLocal {
    /**
     * Fixed at construction; a local carries no index of its own.
     */
    private final WasmType type;

    public WasmLocal(WasmType type) {
        this.type = type;
    }

    public WasmType getType() {
        return type;
    }
}
