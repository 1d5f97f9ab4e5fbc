package com.pelrilia.antchain.myjava.backend.wasm.intrinsics;

import com.pelrilia.antchain.myjava.ast.ConstantExpr;
import com.pelrilia.antchain.myjava.ast.Expr;
import com.pelrilia.antchain.myjava.ast.InvocationExpr;
import com.pelrilia.antchain.myjava.backend.wasm.model.WasmLocal;
import com.pelrilia.antchain.myjava.backend.wasm.model.WasmType;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmExpression;
import com.pelrilia.antchain.myjava.model.MethodReference;

/**
 * Stands in for the code generator: generate wraps the AST argument in a Generated marker,
 * forMethod names a method by its reference, and the string pool places the i-th string at
 * 1000 + 100 * i.
 */
class TestIntrinsicManager implements WasmIntrinsicManager {
    /**
     * A marker, not real Wasm. Tests unwrap it with source to see which AST argument ended up
     * where.
     */
    static class Generated extends WasmExpression {
        final Expr expr;

        Generated(Expr expr) {
            this.expr = expr;
        }
    }

    private final java.util.List<String> strings = new java.util.ArrayList<>();

    @Override
    public WasmExpression generate(Expr expr) {
        return new Generated(expr);
    }

    @Override
    public WasmLocal getTemporary(WasmType type) {
        // Each call returns a new local, so assertSame on locals tells temporaries apart.
        return new WasmLocal(type);
    }

    @Override
    public NameProvider getNames() {
        return MethodReference::toString;
    }

    @Override
    public WasmStringPool getStringPool() {
        // A repeated string keeps its first index, so count, put and total stay at 1000, 1100 and
        // 1200.
        return str -> {
            if (!strings.contains(str)) {
                strings.add(str);
            }
            return 1000 + 100 * strings.indexOf(str);
        };
    }

    /** An invocation of method with the given number of constant arguments 0, 1, 2, ... */
    static InvocationExpr invocation(MethodReference method, int argCount) {
        InvocationExpr invocation = new InvocationExpr();
        invocation.setMethod(method);
        for (int i = 0; i < argCount; ++i) {
            ConstantExpr arg = new ConstantExpr();
            arg.setValue(i);
            invocation.getArguments().add(arg);
        }
        return invocation;
    }

    /** The AST argument that a Generated marker stands for. */
    static Expr source(WasmExpression expr) {
        return ((Generated) expr).expr;
    }
}
