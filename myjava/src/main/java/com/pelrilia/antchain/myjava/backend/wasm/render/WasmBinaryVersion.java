/*
 * An enumeration whose only constant is V_0x1.
 */
package com.pelrilia.antchain.myjava.backend.wasm.render;

public enum WasmBinaryVersion {
    V_0x1
}
