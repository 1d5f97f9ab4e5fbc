package com.pelrilia.antchain.myjava.backend.wasm.binary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BinaryWriterTest {
    @Test
    public void valueIsAlignedToItsSize() {
        assertEquals(8, BinaryWriter.getDataTypeOffset(DataType.INT64, 0));
        assertEquals(16, BinaryWriter.getDataTypeOffset(DataType.INT64, 5));
        assertEquals(8, BinaryWriter.getDataTypeOffset(DataType.INT32, 4));
        assertEquals(4, BinaryWriter.getDataTypeOffset(DataType.INT8, 3));
    }
}
