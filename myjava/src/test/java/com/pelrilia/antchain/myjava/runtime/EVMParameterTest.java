/*
 * Checks EVMParameter's encoding by reading it back with EVMOutput in the same order. It then
 * checks the word layout of a string array and the 32-byte limit on fixed bytes. Values are laid
 * out in 32-byte words, so the tests use sizes that cross a word boundary.
 */
package com.pelrilia.antchain.myjava.runtime;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.Arrays;

import static com.pelrilia.antchain.myjava.runtime.ParamsStreamTest.id;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class EVMParameterTest {
    @Test
    public void outputReadsWhatParameterWrote() {
        // 33 bytes, one past a word, with the last byte set so a lost tail would show.
        byte[] bytes = new byte[33];
        bytes[32] = 9;
        byte[][] bytesN = {{1, 2}, new byte[32]};
        EVMParameter p = new EVMParameter();
        p.addLong(-5);
        p.addBool(true);
        p.addIdentity(id(4));
        p.addString("héllo wörld, longer than one 32-byte word");
        p.addBytes(bytes);
        p.addBytesN(new byte[]{7});
        p.addLongArray(new long[]{Long.MIN_VALUE, 3});
        p.addBoolArray(new boolean[]{false, true});
        p.addBytesNArray(bytesN);

        EVMOutput out = new EVMOutput();
        out.setOutput(p.getData());
        assertEquals(-5, out.readLong());
        assertEquals(true, out.readBool());
        assertEquals(id(4), out.readIdentity());
        assertEquals("héllo wörld, longer than one 32-byte word", out.readString());
        assertArrayEquals(bytes, out.readBytes());
        // One byte passed as fixed bytes reads back padded with zeros to 32.
        assertArrayEquals(Arrays.copyOf(new byte[]{7}, 32), out.readBytesN());
        assertArrayEquals(new long[]{Long.MIN_VALUE, 3}, out.readLongArray());
        assertArrayEquals(new boolean[]{false, true}, out.readBoolArray());
        // Each element of the fixed-bytes array is padded to 32 bytes the same way.
        assertArrayEquals(new byte[][]{Arrays.copyOf(bytesN[0], 32), bytesN[1]}, out.readBytesNArray());
    }

    @Test
    public void stringArrayIsAbiEncoded() {
        String longItem = new String(new char[17]).replace('\0', 'é');  // 34 UTF-8 bytes
        EVMParameter p = new EVMParameter();
        p.addStringArray(new String[]{"abc", longItem, ""});
        // Each item takes a length word plus its bytes rounded up to whole words. "abc" takes 64
        // bytes, so after the first offset of 96 the next one is 160. The 34-byte item takes 96
        // bytes, giving 256.
        byte[] data = p.getData();
        // head offset word, count word, 3 offsets, then "abc" (2 words), longItem (3), "" (1)
        assertEquals(32 + 32 + 3 * 32 + 2 * 32 + 3 * 32 + 32, data.length);
        // count, then each item's offset
        assertArrayEquals(new long[]{3, 96, 160, 256}, new long[]{word(data, 32), word(data, 64), word(data, 96),
                word(data, 128)});
        // Offsets count from the end of the count word, so the items read back as a head from there.
        EVMOutput items = new EVMOutput();
        // Dropping the first 64 bytes skips the head offset word and the count word.
        items.setOutput(Arrays.copyOfRange(data, 64, data.length));
        assertEquals("abc", items.readString());
        assertEquals(longItem, items.readString());
        assertEquals("", items.readString());
    }

    /**
     * Reads the low 8 bytes of a big-endian 32-byte word, which is enough for counts and offsets
     * that fit in a long.
     */
    private static long word(byte[] data, int pos) {
        return ByteBuffer.wrap(data, pos + 24, 8).getLong();
    }

    @Test
    public void bytesNLongerThan32Throws() {
        new EVMParameter().addBytesN(new byte[32]);
        // 32 bytes is accepted, and 33 throws a ContractRuntimeException.
        assertThrows(ContractRuntimeException.class, () -> new EVMParameter().addBytesN(new byte[33]));
    }
}
