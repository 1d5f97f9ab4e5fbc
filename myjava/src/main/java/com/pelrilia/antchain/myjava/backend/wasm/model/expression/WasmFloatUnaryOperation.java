/*
 * Each operation keeps the operand's width; ABS only clears the sign bit.
 */
package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

/**
 * Unary floating-point instructions.
 */
public enum WasmFloatUnaryOperation {
    ABS,
    CEIL,
    FLOOR,
    SQRT
}
