/*
 * Holds one single-operand integer instruction as an immutable node; the result has the same width
 * as the operand.
 */
package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

/**
 * An integer instruction on one operand.
 */
public class WasmIntUnary extends WasmExpression {
    private final WasmIntType type;
    /**
     * On a zero operand, CLZ and CTZ return the full width (32 for INT32, 64 for INT64); POPCNT of
     * 0xF0 gives 4.
     */
    private final WasmIntUnaryOperation operation;
    private final WasmExpression operand;

    public WasmIntUnary(WasmIntType type, WasmIntUnaryOperation operation, WasmExpression operand) {
        this.type = type;
        this.operation = operation;
        this.operand = operand;
    }

    public WasmIntType getType() {
        return type;
    }

    public WasmIntUnaryOperation getOperation() {
        return operation;
    }

    public WasmExpression getOperand() {
        return operand;
    }
}
