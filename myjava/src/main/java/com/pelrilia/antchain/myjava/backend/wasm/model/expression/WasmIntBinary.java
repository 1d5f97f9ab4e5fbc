/*
 * Holds one two-operand integer instruction as an immutable node; the width, operation and
 * operands are fixed when it is built.
 */
package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

/**
 * An integer instruction on two operands, first then second.
 */
public class WasmIntBinary extends WasmExpression {
    /**
     * For LT_SIGNED and GT_SIGNED the result is an i32 of 1 or 0, even for INT64 operands.
     */
    private final WasmIntType type;
    private final WasmIntBinaryOperation operation;
    private final WasmExpression first;
    /**
     * For ROTL and ROTR this is the rotate count, taken modulo the width: rotating the i32 value 1
     * left by 33 gives 2.
     */
    private final WasmExpression second;

    public WasmIntBinary(WasmIntType type, WasmIntBinaryOperation operation, WasmExpression first, WasmExpression second) {
        this.type = type;
        this.operation = operation;
        this.first = first;
        this.second = second;
    }

    public WasmIntType getType() {
        return type;
    }

    public WasmIntBinaryOperation getOperation() {
        return operation;
    }

    public WasmExpression getFirst() {
        return first;
    }

    public WasmExpression getSecond() {
        return second;
    }
}
