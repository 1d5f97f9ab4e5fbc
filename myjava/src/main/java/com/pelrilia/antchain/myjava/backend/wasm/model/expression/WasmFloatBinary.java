/*
 * Holds one two-operand floating-point instruction as an immutable node: the width, the operation
 * and both operand expressions are all fixed when it is built.
 */
package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

/**
 * A floating-point instruction on two operands, first then second.
 */
public class WasmFloatBinary extends WasmExpression {
    /**
     * Chooses the f32 or f64 form; both operands must have this width.
     */
    private final WasmFloatType type;
    private final WasmFloatBinaryOperation operation;
    private final WasmExpression first;
    /**
     * Order matters: LT holds when first is below second, and COPYSIGN gives the magnitude of
     * first with the sign of second.
     */
    private final WasmExpression second;

    public WasmFloatBinary(WasmFloatType type, WasmFloatBinaryOperation operation, WasmExpression first, WasmExpression second) {
        this.type = type;
        this.operation = operation;
        this.first = first;
        this.second = second;
    }

    public WasmFloatType getType() {
        return type;
    }

    public WasmFloatBinaryOperation getOperation() {
        return operation;
    }

    public WasmExpression getFirst() {
        return first;
    }

    public WasmExpression getSecond() {
        return second;
    }
}
