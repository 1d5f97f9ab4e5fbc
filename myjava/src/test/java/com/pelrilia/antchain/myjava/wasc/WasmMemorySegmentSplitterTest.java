/*
 * Checks that splitting a memory image into parts drops a run of sixteen zero bytes while keeping
 * a shorter zero run inside a part, and that validation accepts the parts against their own image
 * but rejects other images.
 */
package com.pelrilia.antchain.myjava.wasc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelrilia.antchain.myjava.wasc.WasmMemorySegmentSplitter.WasmMemoryPart;

import java.util.Arrays;

import org.junit.Test;

public class WasmMemorySegmentSplitterTest {
    @Test
    public void sixteenZerosSplitParts() {
        // 1, 2, fifteen 0s (kept inside the part), 4, sixteen 0s (a split), 3
        byte[] memory = new byte[35];
        memory[0] = 1;
        memory[1] = 2;
        // Index 17 ends the first part, so its data is bytes 0 to 17, and indices 18 to 33 are the
        // dropped zeros.
        memory[17] = 4;
        memory[34] = 3;

        WasmMemoryPart[] parts = WasmMemorySegmentSplitter.splitWasmMemoryToParts(memory);

        assertEquals(2, parts.length);
        assertEquals(0, parts[0].getOffset());
        assertArrayEquals(Arrays.copyOf(memory, 18), parts[0].getData());
        assertEquals(34, parts[1].getOffset());
        assertArrayEquals(new byte[] { 3 }, parts[1].getData());
        assertTrue(WasmMemorySegmentSplitter.validateWasmMemoryParts(parts, memory));

        // a non-zero byte that no part covers, or a part reaching past the end, fails validation
        byte[] other = memory.clone();
        // Index 25 lies in the dropped gap.
        other[25] = 9;
        assertFalse(WasmMemorySegmentSplitter.validateWasmMemoryParts(parts, other));
        // This 34-byte image ends before the second part's offset 34.
        assertFalse(WasmMemorySegmentSplitter.validateWasmMemoryParts(parts, new byte[34]));
    }
}
