package com.pelrilia.antchain.myjava.ast;

import com.pelrilia.antchain.myjava.model.MethodReference;

import java.util.ArrayList;
import java.util.List;

/**
 * A call of a method with its argument expressions, in order.
 */
public class InvocationExpr extends Expr {
    private MethodReference method;
    /**
     * Final and handed out live: arguments are added through getArguments, in call order, and the
     * list is never replaced.
     */
    private final List<Expr> arguments = new ArrayList<>();

    public MethodReference getMethod() {
        return method;
    }

    public void setMethod(MethodReference method) {
        this.method = method;
    }

    public List<Expr> getArguments() {
        return arguments;
    }
}
