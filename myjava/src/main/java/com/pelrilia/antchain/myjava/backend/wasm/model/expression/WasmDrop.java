package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

/**
 * Evaluates its operand and discards the value.
 */
public class WasmDrop extends WasmExpression {
    /**
     * Must produce a value, or there is nothing to drop.
     */
    private final WasmExpression operand;

    public WasmDrop(WasmExpression operand) {
        this.operand = operand;
    }

    public WasmExpression getOperand() {
        return operand;
    }
}
