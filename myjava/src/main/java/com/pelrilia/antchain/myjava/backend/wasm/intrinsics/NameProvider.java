package com.pelrilia.antchain.myjava.backend.wasm.intrinsics;

import com.pelrilia.antchain.myjava.model.MethodReference;

/**
 * Gives the WebAssembly function name under which a Java method is emitted or imported.
 */
public interface NameProvider {
    /**
     * Maps one method reference to the Wasm function name used for it.
     */
    String forMethod(MethodReference method);
}
