package com.pelrilia.antchain.myjava.backend.wasm.model;

/**
 * A WebAssembly global of the module, named by its type and its index in the global section.
 */
public class WasmGlobal {
    private final WasmType type;
    /**
     * Position in the module's global section, fixed at construction.
     */
    private final int index;

    public WasmGlobal(WasmType type, int index) {
        this.type = type;
        this.index = index;
    }

    public WasmType getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
