package com.pelrilia.antchain.myjava.backend.wasm.binary;

/**
 * Type of a value laid out in the binary's data: its width in bytes, which is also its alignment.
 */
public enum DataType {
    INT8(1),
    INT16(2),
    INT32(4),
    INT64(8),
    /**
     * The float types share the widths of INT32 and INT64, and so also their alignment.
     */
    FLOAT32(4),
    FLOAT64(8);

    private final int size;

    DataType(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
