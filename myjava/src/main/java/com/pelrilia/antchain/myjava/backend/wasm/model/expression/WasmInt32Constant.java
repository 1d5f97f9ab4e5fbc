/*
 * Holds a 32-bit value as a Java int; the consuming instruction decides whether it is signed, so
 * -1 also means 0xFFFFFFFF.
 */
package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

/**
 * An i32 constant.
 */
public class WasmInt32Constant extends WasmExpression {
    private final int value;

    public WasmInt32Constant(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
