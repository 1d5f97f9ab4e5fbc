package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

import com.pelrilia.antchain.myjava.model.TextLocation;

/**
 * A node of a WebAssembly function body, with the source location it was generated from, if any.
 */
public abstract class WasmExpression {
    /**
     * Null until set, and stays null when the node has no source location.
     */
    private TextLocation location;

    public TextLocation getLocation() {
        return location;
    }

    public void setLocation(TextLocation location) {
        this.location = location;
    }
}
