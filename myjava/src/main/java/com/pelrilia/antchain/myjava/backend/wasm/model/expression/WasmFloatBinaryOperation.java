package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

/**
 * Binary floating-point instructions: comparisons, min/max and copysign.
 */
public enum WasmFloatBinaryOperation {
    /**
     * Comparisons yield i32, while MIN, MAX and COPYSIGN yield the operands' float width.
     */
    LT,
    GT,
    MIN,
    MAX,
    COPYSIGN,
    EQ
}
