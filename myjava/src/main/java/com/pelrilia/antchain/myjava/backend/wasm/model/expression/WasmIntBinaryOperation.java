package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

/**
 * Binary integer instructions: signed comparisons and bit rotations.
 */
public enum WasmIntBinaryOperation {
    /**
     * Operands are compared as two's-complement values, so -1 is below 0.
     */
    LT_SIGNED,
    GT_SIGNED,
    ROTL,
    ROTR
}
