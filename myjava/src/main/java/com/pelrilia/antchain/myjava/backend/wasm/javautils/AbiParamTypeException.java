/*
 * Checked exception carrying a message, thrown when a value type has no ABI type name.
 */
package com.pelrilia.antchain.myjava.backend.wasm.javautils;

public class AbiParamTypeException extends Exception {
    public AbiParamTypeException(String message) {
        super(message);
    }
}
