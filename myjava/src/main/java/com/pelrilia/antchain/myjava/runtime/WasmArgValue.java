package com.pelrilia.antchain.myjava.runtime;

/**
 * A primitive value or object address as a Wasm argument: long values use i64, all others i32.
 */
public class WasmArgValue {
    /**
     * Only one of the two fields is used, chosen by the value's type.
     */
    public int i32;
    public long i64;
}
