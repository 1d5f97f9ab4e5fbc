package com.pelrilia.antchain.myjava.backend.wasm.binary;

/**
 * Lays out values in the binary's data, each aligned to its own size.
 */
public class BinaryWriter {
    /**
     * The offset just past a value of the given type placed at offset, after rounding offset up
     * to the type's size; at offset 0 this is the type's own size.
     */
    public static int getDataTypeOffset(DataType type, int offset) {
        int size = type.getSize();
        // Rounds offset up to a multiple of size. An INT32 at offset 5 is aligned to 8 and ends at
        // 12.
        int aligned = (offset + size - 1) / size * size;
        return aligned + size;
    }
}
