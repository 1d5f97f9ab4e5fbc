package com.pelrilia.antchain.myjava.backend.wasm.intrinsics;

import com.pelrilia.antchain.myjava.ast.InvocationExpr;
import com.pelrilia.antchain.myjava.backend.wasm.generate.WasmGenerationContext;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmExpression;
import com.pelrilia.antchain.myjava.model.MethodReference;

/**
 * Lowers calls of certain methods to WebAssembly expressions in place of the calls.
 */
public interface WasmIntrinsic {
    /**
     * Decides per call site whether apply may be used. apply must handle every reference accepted
     * here.
     */
    boolean isApplicable(WasmGenerationContext context, MethodReference methodReference);

    /**
     * The returned expression replaces the whole call and must yield the call's result value, if
     * the call has one.
     */
    WasmExpression apply(InvocationExpr invocation, WasmIntrinsicManager manager);
}
