/*
 * Checks that ParamsStream reads back, in order, a byte sequence joined from MychainLib.packMulti
 * and ParamsStream's own pack methods. It also checks what the readers give once the input runs
 * out. id builds test identities and is shared with the other runtime tests.
 */
package com.pelrilia.antchain.myjava.runtime;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ParamsStreamTest {
    /**
     * Builds 32 bytes, each set to the seed, so different seeds give unequal identities.
     */
    static Identity id(int seed) {
        byte[] b = new byte[32];
        Arrays.fill(b, (byte) seed);
        return new Identity(b);
    }

    @Test
    public void decodesParameterListFromBothPackers() {
        // 300 bytes need a two-byte length prefix; "é" has more UTF-8 bytes than chars.
        byte[] bytes = new byte[300];
        bytes[299] = 7;
        // packMulti's output reads back with ParamsStream's readers, which shows both packers use
        // the same encoding.
        byte[] head = MychainLib.packMulti(-2, Long.MIN_VALUE, (short) -300, "héllo", true);
        byte[] all = concat(head, ParamsStream.packByteArray(bytes), ParamsStream.packIntArray(new int[]{1, -1}),
                ParamsStream.packStringArray(new String[]{"a", ""}), ParamsStream.packIdentity(id(1)),
                ParamsStream.packIdentityArray(new Identity[]{id(2), id(3)}),
                ParamsStream.packShortArray(new short[]{1, -2}), ParamsStream.packChar('\u00e9'));

        ParamsStream ps = new ParamsStream(all);
        assertEquals(-2, ps.readInt());
        assertEquals(Long.MIN_VALUE, ps.readLong());
        assertEquals(-300, ps.readShort());
        assertEquals("héllo", ps.readString());
        assertEquals(true, ps.readBoolean());
        assertArrayEquals(bytes, ps.readByteArray());
        assertArrayEquals(new int[]{1, -1}, ps.readIntArray());
        assertArrayEquals(new String[]{"a", ""}, ps.readStringArray());
        assertEquals(id(1), ps.readIdentity());
        assertArrayEquals(new Identity[]{id(2), id(3)}, ps.readIdentityArray());
        assertArrayEquals(new short[]{1, -2}, ps.readShortArray());
        assertEquals('\u00e9', ps.readChar());
        // requireEnd confirms every byte was used, so no reader took too few bytes.
        ps.requireEnd();
    }

    @Test
    public void exhaustedStreamGivesEmptyValues() {
        // On empty input, strings and arrays come back empty and decodeULeb128 gives -1.
        ParamsStream ps = new ParamsStream(new byte[0]);
        assertEquals("", ps.readString());
        assertEquals(0, ps.readStringArray().length);
        assertEquals(0, ps.readIdentityArray().length);
        assertEquals(-1, ps.decodeULeb128());
    }

    /**
     * Sums the lengths first, then copies each part right after the previous one.
     */
    private static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) {
            n += p.length;
        }
        byte[] out = new byte[n];
        int pos = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, pos, p.length);
            pos += p.length;
        }
        return out;
    }
}
