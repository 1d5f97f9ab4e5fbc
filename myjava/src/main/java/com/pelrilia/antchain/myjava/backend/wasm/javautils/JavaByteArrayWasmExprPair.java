/*
 * Holds two Wasm expressions describing one Java array: one yielding the address of its data and
 * one yielding its length. JavaStringWasmUtils builds them over the same local.
 */
package com.pelrilia.antchain.myjava.backend.wasm.javautils;

import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmExpression;

public class JavaByteArrayWasmExprPair {
    private WasmExpression arrayDataOffsetExpr;
    private WasmExpression arrayLengthExpr;

    public JavaByteArrayWasmExprPair(WasmExpression arrayDataOffsetExpr, WasmExpression arrayLengthExpr) {
        this.arrayDataOffsetExpr = arrayDataOffsetExpr;
        this.arrayLengthExpr = arrayLengthExpr;
    }

    public WasmExpression getArrayDataOffsetExpr() {
        return arrayDataOffsetExpr;
    }

    public WasmExpression getArrayLengthExpr() {
        return arrayLengthExpr;
    }
}
