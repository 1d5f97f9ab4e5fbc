package com.pelrilia.antchain.myjava.backend.wasm.binary;

/**
 * A value placed in the binary's data, known by its data type.
 */
public class DataValue {
    /**
     * Only the type is kept, and it alone decides the value's size and alignment.
     */
    private final DataType type;

    public DataValue(DataType type) {
        this.type = type;
    }

    public DataType getType() {
        return type;
    }
}
