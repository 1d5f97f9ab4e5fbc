/*
 * Breaks a wasm memory image into non-zero parts, each tagged with its offset in the original
 * array. A run of at least 16 zero bytes ends a part and is skipped, while shorter zero runs stay
 * inside the part. validateWasmMemoryParts rebuilds a zero-filled array from the parts and checks
 * that it matches the original.
 */
package com.pelrilia.antchain.myjava.wasc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * Splits wasm memory bytes into several parts,
 * skipping zero runs; parts are separated by 16 continuous 0s
 */
public final class WasmMemorySegmentSplitter {
    /**
     * A view over the original array; bytes are copied only when getData is called.
     */
    public static class WasmMemoryPart {
        private byte[] origin;
        private int offset;
        private int length;

        public WasmMemoryPart(byte[] origin, int offset, int length) {
            this.origin = origin;
            this.offset = offset;
            this.length = length;
        }

        public byte[] getData() {
            return Arrays.copyOfRange(origin, offset, offset + length);
        }

        public int getOffset() {
            return offset;
        }
    }

    /**
     * An empty or all-zero input yields no parts.
     */
    public static WasmMemoryPart[] splitWasmMemoryToParts(byte[] memoryBytes) {
        final int sepZerosCount = 16;
        List<WasmMemoryPart> parts = new ArrayList<>();
        int currentPosition = 0;

        // True only when 16 zeros starting at pos fit entirely inside the array.
        Function<Integer,Boolean> isSepPosition = (pos) -> {
            if (memoryBytes.length - pos < sepZerosCount) {
                return false;
            }
            for(int i = pos; i < pos + sepZerosCount; i++) {
                if (memoryBytes[i] != 0) {
                    return false;
                }
            }
            return true;
        };

        // Returns the first position at or after pos where a 16-zero run begins, or -1 if none
        // exists.
        Function<Integer,Integer> findNextSepPosition = (pos) -> {
            for(int i = pos; i < memoryBytes.length; i++) {
                if (isSepPosition.apply(i)) {
                    return i;
                }
            }
            return -1;
        };

        // Length of the zero run starting at pos, which is 0 when that byte is non-zero.
        Function<Integer,Integer> countZerosCountByOffset = (pos) ->{
            for(int i = pos; i < memoryBytes.length; i++) {
                if (memoryBytes[i] != 0) {
                    return i - pos;
                }
            }
            return memoryBytes.length - pos;
        };

        // Each pass either skips a zero run or, starting from a non-zero byte, cuts a part up to
        // the next 16-zero run.
        while(currentPosition < memoryBytes.length) {
            int zerosCount = countZerosCountByOffset.apply(currentPosition);
            if (zerosCount > 0) {
                currentPosition += zerosCount;
                continue;
            }
            // For [5,6, sixteen zeros, 7]: a part at 0 of length 2 is cut, the zeros are skipped
            // to 18, no separator follows, and the loop stops.
            int nextSepOffset = findNextSepPosition.apply(currentPosition);
            if(nextSepOffset >= 0) {
                WasmMemoryPart part = new WasmMemoryPart(memoryBytes, currentPosition, nextSepOffset - currentPosition);
                parts.add(part);
                currentPosition = nextSepOffset;
                continue;
            } else {
               // no next sep marker found
                break;
            }
        }

        // fill left
        if (currentPosition < memoryBytes.length) {
            int zerosCount = countZerosCountByOffset.apply(currentPosition);
            if (zerosCount > 0) {
                currentPosition += zerosCount;
            }
        }
        // The tail part runs to the end of the array, so it keeps any trailing zeros, which number
        // fewer than 16; in the example it is offset 18, length 1.
        if (currentPosition < memoryBytes.length) {
            WasmMemoryPart part = new WasmMemoryPart(memoryBytes, currentPosition, memoryBytes.length - currentPosition);
            parts.add(part);
        }

        return parts.toArray(new WasmMemoryPart[0]);
    }

    /**
     * Copies each part back to its own offset; skipped gaps stay zero. Returns null if any part
     * reaches past maxLength.
     */
    private static byte[] mergeParts(WasmMemoryPart[] parts, int maxLength) {
        byte[] target = new byte[maxLength];
        for (WasmMemoryPart part: parts) {
            if (part.offset + part.length > maxLength) {
                return null;
            }
            System.arraycopy(part.origin, part.offset, target, part.offset, part.length);
        }
        return target;
    }

    /**
     * Parts from splitWasmMemoryToParts on the same array reproduce it, because only zero bytes
     * were dropped.
     */
    public static boolean validateWasmMemoryParts(WasmMemoryPart[] parts, byte[] originMemoryBytes) {
        byte[] merged = mergeParts(parts, originMemoryBytes.length);
        if (merged == null) {
            return false;
        }
        return Arrays.equals(merged, originMemoryBytes);
    }
}
