package com.pelrilia.antchain.myjava.backend.wasm.intrinsics;

import com.pelrilia.antchain.myjava.ast.Expr;
import com.pelrilia.antchain.myjava.backend.wasm.model.WasmLocal;
import com.pelrilia.antchain.myjava.backend.wasm.model.WasmType;
import com.pelrilia.antchain.myjava.backend.wasm.model.expression.WasmExpression;

/**
 * What the code generator offers an intrinsic while it lowers one call.
 */
public interface WasmIntrinsicManager {
    /**
     * The WebAssembly expression for an argument expression of the call.
     */
    WasmExpression generate(Expr expr);

    /**
     * A local of the given type that the current function may use as scratch space.
     */
    WasmLocal getTemporary(WasmType type);

    /**
     * The method-to-function names, for intrinsics that emit direct calls.
     */
    NameProvider getNames();

    /**
     * The string pool shared with the rest of code generation.
     */
    WasmStringPool getStringPool();
}
