package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

/**
 * An if: the then-block runs when the i32 condition is non-zero.
 */
public class WasmConditional extends WasmExpression {
    private final WasmExpression condition;
    /**
     * Always a plain block, never a loop; there is no else branch.
     */
    private final WasmBlock thenBlock = new WasmBlock(false);

    public WasmConditional(WasmExpression condition) {
        this.condition = condition;
    }

    public WasmExpression getCondition() {
        return condition;
    }

    public WasmBlock getThenBlock() {
        return thenBlock;
    }
}
