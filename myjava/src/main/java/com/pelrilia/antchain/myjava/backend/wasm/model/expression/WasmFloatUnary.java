/*
 * Holds one single-operand floating-point instruction as an immutable node; the width, operation
 * and operand are fixed when it is built.
 */
package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

/**
 * A floating-point instruction on one operand.
 */
public class WasmFloatUnary extends WasmExpression {
    /**
     * Chooses the f32 or f64 form; the result has the same width as the operand.
     */
    private final WasmFloatType type;
    private final WasmFloatUnaryOperation operation;
    /**
     * Per IEEE 754, SQRT of a negative operand yields NaN instead of trapping.
     */
    private final WasmExpression operand;

    public WasmFloatUnary(WasmFloatType type, WasmFloatUnaryOperation operation, WasmExpression operand) {
        this.type = type;
        this.operation = operation;
        this.operand = operand;
    }

    public WasmFloatType getType() {
        return type;
    }

    public WasmFloatUnaryOperation getOperation() {
        return operation;
    }

    public WasmExpression getOperand() {
        return operand;
    }
}
