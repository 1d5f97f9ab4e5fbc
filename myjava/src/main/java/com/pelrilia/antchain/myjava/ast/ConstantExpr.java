package com.pelrilia.antchain.myjava.ast;

/**
 * A constant value, such as a boxed Integer, a String or null.
 */
public class ConstantExpr extends Expr {
    /**
     * Typed as Object, so primitives arrive boxed and null is a valid value.
     */
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
