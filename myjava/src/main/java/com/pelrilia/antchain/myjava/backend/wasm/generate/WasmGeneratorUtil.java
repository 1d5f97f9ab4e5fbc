package com.pelrilia.antchain.myjava.backend.wasm.generate;

import com.pelrilia.antchain.myjava.backend.wasm.model.WasmType;
import com.pelrilia.antchain.myjava.model.ValueType;

/**
 * Mappings from Java types to WebAssembly types.
 */
public class WasmGeneratorUtil {
    /**
     * long, float and double keep their width; boolean, byte, short, char, int and every
     * reference, which is an address, become INT32. void has no WebAssembly type and gives null.
     */
    public static WasmType mapType(ValueType type) {
        if (!(type instanceof ValueType.Primitive)) {
            return WasmType.INT32;
        }
        // Primitive descriptors are single letters: J for long, F for float, D for double, V for
        // void.
        switch (type.toString()) {
            case "J":
                return WasmType.INT64;
            case "F":
                return WasmType.FLOAT32;
            case "D":
                return WasmType.FLOAT64;
            case "V":
                return null;
            default:
                return WasmType.INT32;
        }
    }
}
