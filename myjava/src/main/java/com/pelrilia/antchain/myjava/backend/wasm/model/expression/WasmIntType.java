package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

/**
 * Integer operand width of an integer instruction.
 */
public enum WasmIntType {
    /**
     * INT32 selects the 32-bit form of an instruction, INT64 the 64-bit form.
     */
    INT32,
    INT64
}
