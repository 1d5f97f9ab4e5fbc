/*
 * Checks MychainLib's pack and unpack for each supported value type, the errors for bad input and
 * unsupported types, and hex conversion. Each value is packed and then unpacked as its own class,
 * so a mismatch between encoder and decoder fails the round trip.
 */
package com.pelrilia.antchain.myjava.runtime;

import org.junit.Test;

import static com.pelrilia.antchain.myjava.runtime.ParamsStreamTest.id;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class MychainLibTest {
    @Test
    public void packUnpackRoundTripsEverySupportedType() throws ContractException {
        Object[] values = {-123456789, (short) -2, Long.MIN_VALUE + 1, "héllo", true, false, (byte) -1, 'z', id(5),
                new int[]{Integer.MIN_VALUE, 0}, new short[]{-1, 2}, new long[]{-1L, Long.MAX_VALUE},
                new String[]{"a", "é", ""}, new boolean[]{true, false}, new byte[]{-1, 0}, new char[]{'a', 'b'},
                new Identity[]{id(1), id(2)}};
        for (Object v : values) {
            // Boxed values give wrapper classes such as Integer.class as the target type, and
            // arrays give their array class.
            Object back = MychainLib.unpack(MychainLib.pack(v), v.getClass());
            // Wrapping in one-element arrays lets assertArrayEquals compare arrays deeply and
            // boxed values by equals.
            assertArrayEquals(String.valueOf(v), new Object[]{v}, new Object[]{back});
        }
        // A primitive class is accepted as the target type too.
        assertEquals(7L, (long) MychainLib.unpack(MychainLib.pack(7L), long.class));
        assertArrayEquals(new String[0], MychainLib.unpackStringArray(MychainLib.pack(new String[0])));
    }

    @Test
    public void badInputToUnpackThrows() {
        byte[][] cases = {
                null, {1, 2, 3},        // int needs 4 bytes
                {2},                    // bool other than 0 or 1
                {5, 'a'},               // string shorter than its length
                {(byte) 0x80},          // unterminated length
                {31},                   // identity of other than 32 bytes
                {2, 1, 'a', 2, 'b'},    // string array with a short last element
                {3, 1, 0, 0, 0},        // int array longer than its bytes
                {1, 2},                 // bool array with a value other than 0 or 1
        };
        Class<?>[] types = {Integer.class, Integer.class, Boolean.class, String.class, String.class, Identity.class,
                String[].class, int[].class, boolean[].class};
        // Case i is decoded as types[i], so the two arrays must stay aligned.
        for (int i = 0; i < cases.length; i++) {
            byte[] b = cases[i];
            Class<?> type = types[i];
            assertThrows(type.getSimpleName(), ContractException.class, () -> MychainLib.unpack(b, type));
        }
        // An unsupported target fails with ContractException. Packing null or a float fails with
        // ContractRuntimeException instead.
        assertThrows(ContractException.class, () -> MychainLib.unpack(new byte[]{0}, Float.class));
        assertThrows(ContractRuntimeException.class, () -> MychainLib.pack(null));
        assertThrows(ContractRuntimeException.class, () -> MychainLib.pack(1.5f));
    }

    @Test
    public void hexRoundTrip() throws HexException {
        byte[] bytes = {0x0a, (byte) 0xff, 0, 0x10};
        // Output is lower-case with no prefix, two digits per byte.
        assertEquals("0aff0010", MychainLib.bytesToHex(bytes));
        assertArrayEquals(bytes, MychainLib.hexToBytes("0aff0010"));
        // Input may carry a 0x or 0X prefix and upper-case digits.
        assertArrayEquals(bytes, MychainLib.hexToBytes("0x0AFF0010"));
        assertArrayEquals(bytes, MychainLib.hexToBytes("0X0aff0010"));
        // An odd number of digits throws HexException.
        assertThrows(HexException.class, () -> MychainLib.hexToBytes("abc"));
    }
}
