package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

/**
 * Operand width of a floating-point instruction.
 */
public enum WasmFloatType {
    /**
     * FLOAT32 means f32 operands and FLOAT64 means f64 operands.
     */
    FLOAT32,
    FLOAT64
}
