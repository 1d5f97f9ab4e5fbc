package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

/**
 * Returns from the function with the value of its operand.
 */
public class WasmReturn extends WasmExpression {
    /**
     * Evaluated first, then the function is left; nothing after this expression runs.
     */
    private final WasmExpression value;

    public WasmReturn(WasmExpression value) {
        this.value = value;
    }

    public WasmExpression getValue() {
        return value;
    }
}
