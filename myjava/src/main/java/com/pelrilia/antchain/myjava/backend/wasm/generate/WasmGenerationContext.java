package com.pelrilia.antchain.myjava.backend.wasm.generate;

/**
 * State of one WebAssembly generation run, handed to intrinsics when they are asked whether they
 * apply.
 */
public class WasmGenerationContext {
}
