package com.pelrilia.antchain.myjava.wasc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelrilia.antchain.myjava.wasc.WasmMemorySegmentSplitter.WasmMemoryPart;

import org.junit.Test;

public class WasmMemorySegmentSplitterTest {
    @Test
    public void sixteenZerosSplitParts() {
        byte[] memory = new byte[19];
        memory[0] = 1;
        memory[1] = 2;
        memory[18] = 3;

        WasmMemoryPart[] parts = WasmMemorySegmentSplitter.splitWasmMemoryToParts(memory);

        assertEquals(2, parts.length);
        assertEquals(0, parts[0].getOffset());
        assertArrayEquals(new byte[] { 1, 2 }, parts[0].getData());
        assertEquals(18, parts[1].getOffset());
        assertArrayEquals(new byte[] { 3 }, parts[1].getData());
        assertTrue(WasmMemorySegmentSplitter.validateWasmMemoryParts(parts, memory));

        // a non-zero byte that no part covers, or a part reaching past the end, fails validation
        byte[] other = memory.clone();
        other[10] = 9;
        assertFalse(WasmMemorySegmentSplitter.validateWasmMemoryParts(parts, other));
        assertFalse(WasmMemorySegmentSplitter.validateWasmMemoryParts(parts, new byte[18]));
    }

    @Test
    public void shorterZeroRunStaysInsidePart() {
        byte[] memory = new byte[17];
        memory[0] = 1;
        memory[16] = 2;

        WasmMemoryPart[] parts = WasmMemorySegmentSplitter.splitWasmMemoryToParts(memory);

        assertEquals(1, parts.length);
        assertEquals(17, parts[0].getData().length);
    }
}
