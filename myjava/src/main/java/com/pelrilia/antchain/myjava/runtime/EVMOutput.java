/*
 * Decodes a buffer of 32-byte words, laid out as a head of one slot per value followed by tail
 * data, reading one value per call. offset counts head slots, not bytes, and each read advances it
 * by exactly one, so values must be read in the order they were encoded. Fixed-size values (long,
 * bool, identity, bytesN) come straight from their slot. Dynamic values (string, bytes, arrays)
 * take a byte position from their slot, then a length word at that position, then the contents. A
 * read that would pass the end calls MychainLib.revertString with a message naming the reader.
 */
package com.pelrilia.antchain.myjava.runtime;

import java.nio.ByteBuffer;

public class EVMOutput {

    /**
     * setOutput keeps the caller's array itself, so later changes to that array are seen by
     * subsequent reads.
     */
    private byte[] output;

    /**
     * Index of the next head slot; slot k covers bytes k*32 through k*32+31, and setOffset can
     * move it back or forward.
     */
    private int offset = 0;

    public void setOutput(byte[] output) {
        this.output = output;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public byte[] getOutput() {
        return this.output;
    }

    public int getOffset() {
        return this.offset;
    }

    /**
     * Takes only the last 8 bytes (indexes 24 to 31) of a 32-byte word as a big-endian long,
     * ByteBuffer's default order. The upper 24 bytes are ignored, so a word holding 2^64 decodes
     * to 0.
     */
    private static long bytes2Long(byte[] input) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put(input, 24, 8);
        buffer.flip();
        return buffer.getLong();
    }

    public long readLong() {
        // The slot must fit entirely; with a 96-byte buffer, offset 2 passes (2*32+32 = 96) while
        // offset 3 fails.
        if (offset * 32 + 32 > output.length) {
            MychainLib.revertString("readLong exceeds output length");
        }
        byte[] tmp = new byte[32];
        System.arraycopy(output, offset * 32, tmp, 0, 32);
        offset++;
        return bytes2Long(tmp);
    }

    public boolean readBool() {
        if (offset * 32 + 32 > output.length) {
            MychainLib.revertString("readBool exceeds output length");
        }
        // Only the last byte of the slot is tested; nonzero bytes earlier in the word do not make
        // the result true.
        boolean ret = output[offset * 32 + 31] != 0;
        offset++;
        return ret;
    }

    public Identity readIdentity() {
        if (offset * 32 + 32 > output.length) {
            MychainLib.revertString("readIdentity exceeds output length");
        }
        byte[] tmp = new byte[32];
        System.arraycopy(output, offset * 32, tmp, 0, 32);
        offset++;
        return new Identity(tmp);
    }

    public String readString() {
        if (offset * 32 + 32 > output.length) {
            MychainLib.revertString("readString exceeds output length");
        }
        // 读取string的offset
        byte[] tmpOffset = new byte[32];
        System.arraycopy(output, offset * 32, tmpOffset, 0, 32);
        // strOffset is a byte position measured from the start of output, not from the current
        // slot.
        long strOffset = bytes2Long(tmpOffset);
        if (strOffset < 0 || strOffset + 32 > output.length) {
            MychainLib.revertString("readString exceeds output length");
        }

        // 读取string的size
        byte[] tmpSize = new byte[32];
        System.arraycopy(output, (int)strOffset, tmpSize, 0, 32);
        long strSize = bytes2Long(tmpSize);
        // The length must fit in the bytes left after the length word. For example, a 96-byte
        // buffer whose slot 0 holds 32 and whose word at 32 holds 3 yields the 3 bytes at 64..66;
        // trailing padding is never read.
        if (strSize < 0 || strSize > output.length - strOffset - 32) {
            MychainLib.revertString("readString exceeds output length");
        }

        byte[] tmp = new byte[(int)strSize];
        System.arraycopy(output, (int)strOffset + 32, tmp, 0, (int)strSize);
        // point to next parameter
        offset++;
        // new String(byte[]) decodes with the platform default charset.
        return new String(tmp);
    }

    public byte[] readBytes() {
        if (offset * 32 + 32 > output.length) {
            MychainLib.revertString("readBytes exceeds output length");
        }
        // 读取bytes的offset
        byte[] tmpOffset = new byte[32];
        System.arraycopy(output, offset * 32, tmpOffset, 0, 32);
        long strOffset = bytes2Long(tmpOffset);
        if (strOffset < 0 || strOffset + 32 > output.length) {
            MychainLib.revertString("readBytes exceeds output length");
        }

        // 读取bytes的size
        byte[] tmpSize = new byte[32];
        System.arraycopy(output, (int)strOffset, tmpSize, 0, 32);
        long strSize = bytes2Long(tmpSize);
        if (strSize < 0 || strSize > output.length - strOffset - 32) {
            MychainLib.revertString("readBytes exceeds output length");
        }

        byte[] tmp = new byte[(int)strSize];
        System.arraycopy(output, (int)strOffset + 32, tmp, 0, (int)strSize);
        // point to next parameter
        offset++;
        return tmp;
    }

    /**
     * Returns the whole 32-byte slot, padding included; callers that need fewer bytes must trim
     * the result themselves.
     */
    public byte[] readBytesN() {
        if (offset * 32 + 32 > output.length) {
            MychainLib.revertString("readBytes exceeds output length");
        }
        byte[] tmp = new byte[32];
        System.arraycopy(output, offset * 32, tmp, 0, 32);
        offset++;
        return tmp;
    }

    public long[] readLongArray() {
        if (offset * 32 + 32 > output.length) {
            MychainLib.revertString("readLongArray exceeds output length");
        }
        // 读取long array的offset
        byte[] tmpOffset = new byte[32];
        System.arraycopy(output, offset * 32, tmpOffset, 0, 32);
        long strOffset = bytes2Long(tmpOffset);
        if (strOffset < 0 || strOffset + 32 > output.length) {
            MychainLib.revertString("readLongArray exceeds output length");
        }

        // 读取long array的size
        byte[] tmpSize = new byte[32];
        System.arraycopy(output, (int)strOffset, tmpSize, 0, 32);
        long strSize = bytes2Long(tmpSize);
        // The element count is capped by the whole words after the length word; with output length
        // 160 and strOffset 64, (160-64-32)/32 allows at most 2 elements.
        if (strSize < 0 || strSize > (output.length - strOffset - 32) / 32) {
            MychainLib.revertString("readLongArray exceeds output length");
        }

        long[] ret = new long[(int)strSize];
        // 读取array的元素
        for (int i = 0; i< (int)strSize; i++) {
            // Element i sits at strOffset+(i+1)*32, directly after the length word.
            if ((int)strOffset + (i + 1) * 32 + 32 > output.length) {
                MychainLib.revertString("readLongArray exceeds output length");
            }
            byte[] valueBytes = new byte[32];
            System.arraycopy(output, (int)strOffset + (i + 1) * 32, valueBytes, 0, 32);
            long value = bytes2Long(valueBytes);
            ret[i] = value;
        }
        // The head moves one slot only, since the elements live in the tail.
        offset++;
        return ret;
    }

    public boolean[] readBoolArray() {
        if (offset * 32 + 32 > output.length) {
            MychainLib.revertString("readBoolArray exceeds output length");
        }
        // 读取bool array的offset
        byte[] tmpOffset = new byte[32];
        System.arraycopy(output, offset * 32, tmpOffset, 0, 32);
        long strOffset = bytes2Long(tmpOffset);
        if (strOffset < 0 || strOffset + 32 > output.length) {
            MychainLib.revertString("readBoolArray exceeds output length");
        }

        // 读取bool array的size
        byte[] tmpSize = new byte[32];
        System.arraycopy(output, (int)strOffset, tmpSize, 0, 32);
        long strSize = bytes2Long(tmpSize);
        if (strSize < 0 || strSize > (output.length - strOffset - 32) / 32) {
            MychainLib.revertString("readBoolArray exceeds output length");
        }

        boolean[] ret = new boolean[(int)strSize];
        // 读取array的元素
        for (int i = 0; i< (int)strSize; i++) {
            if ((int)strOffset + (i + 1) * 32 + 32 > output.length) {
                MychainLib.revertString("readBoolArray exceeds output length");
            }
            byte[] valueBytes = new byte[32];
            System.arraycopy(output, (int)strOffset + (i + 1) * 32, valueBytes, 0, 32);
            long value = bytes2Long(valueBytes);
            // An element counts as true if its low 8 bytes are nonzero; higher bytes are ignored.
            ret[i] = value != 0;
        }
        offset++;
        return ret;
    }

    public byte[][] readBytesNArray() {
        if (offset * 32 + 32 > output.length) {
            MychainLib.revertString("readBytesNArray exceeds output length");
        }
        // 读取bytesN array的offset
        byte[] tmpOffset = new byte[32];
        System.arraycopy(output, offset * 32, tmpOffset, 0, 32);
        long strOffset = bytes2Long(tmpOffset);
        if (strOffset < 0 || strOffset + 32 > output.length) {
            MychainLib.revertString("readBytesNArray exceeds output length");
        }

        // 读取bytesN array的size
        byte[] tmpSize = new byte[32];
        System.arraycopy(output, (int)strOffset, tmpSize, 0, 32);
        long strSize = bytes2Long(tmpSize);
        if (strSize < 0 || strSize > (output.length - strOffset - 32) / 32) {
            MychainLib.revertString("readBytesNArray exceeds output length");
        }

        byte[][] ret = new byte[(int)strSize][];
        // 读取array的元素
        for (int i = 0; i< (int)strSize; i++) {
            if ((int)strOffset + (i + 1) * 32 + 32 > output.length) {
                MychainLib.revertString("readBytesNArray exceeds output length");
            }
            byte[] valueBytes = new byte[32];
            System.arraycopy(output, (int)strOffset + (i + 1) * 32, valueBytes, 0, 32);
            // Each element is the full 32-byte word, with no trimming of padding.
            ret[i] = valueBytes;
        }
        offset++;
        return ret;
    }
}
