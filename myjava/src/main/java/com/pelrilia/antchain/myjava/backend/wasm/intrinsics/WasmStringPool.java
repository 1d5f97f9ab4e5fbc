package com.pelrilia.antchain.myjava.backend.wasm.intrinsics;

/**
 * The module's constant strings, laid out in static memory.
 */
public interface WasmStringPool {
    /**
     * The address of the char array that holds the string's characters.
     */
    int getStringCharacters(String str);
}
