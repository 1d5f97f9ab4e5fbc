package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

/**
 * Unary integer instructions: count leading zeros, count trailing zeros, population count.
 */
public enum WasmIntUnaryOperation {
    /**
     * CLZ and CTZ of zero give the full width: 32 for INT32, 64 for INT64.
     */
    CLZ,
    CTZ,
    POPCNT
}
