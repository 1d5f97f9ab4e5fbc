/*
 * Decodes contract call parameters from a byte array with a forward-only cursor, and its static
 * pack methods build the matching encoding. Fixed-size numbers are little-endian, while strings,
 * hex strings, identities and the array types start with an unsigned LEB128 count followed by
 * their content. A reader has to call the read methods in the same order and with the same types
 * the packer used, because the read methods check no type markers. It can finish with requireEnd
 * to reject leftover bytes. Bad or short input to the read methods is reported through
 * MychainLib.revertString.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.NoMetadata;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@NoMetadata
public class ParamsStream {
    /**
     * Index of the next unread byte in source. Reads advance it, nothing moves it back, and it
     * stays between 0 and length.
     */
    private int offset;
    /**
     * Fixed at the array's length, so the number of remaining bytes is always length - offset.
     */
    private int length;
    private byte[] source;

    /**
     * Keeps the caller's array itself rather than a copy, so later reads see any changes the
     * caller makes to it afterwards.
     */
    public ParamsStream(byte[] abiParamsBytes) {
        if (abiParamsBytes == null) {
            throw new NullPointerException();
        }
        this.offset = 0;
        this.length = abiParamsBytes.length;
        this.source = abiParamsBytes;
    }

    /**
     * Meant to run after the last expected parameter has been read: any byte still unread means
     * the input carried more than the method expects.
     */
    public void requireEnd() {
        if(offset < length) {
            MychainLib.revertString("PARAMS_NOT_MATCH: there should be no more params.");
        }
    }

    /**
     * Checks that len bytes remain without moving the cursor. The fixed-size readers call it
     * before reading, so the clamping read below never returns fewer bytes than they asked for.
     */
    private void requireEnoughStream(int len) {
        // Written as a subtraction from the remaining count, so that offset + len cannot overflow
        // int. A negative length, decoded from five groups with the top bit set, fails here too.
        if(len < 0 || len > length - offset) {
            MychainLib.revertString("PARAMS_NOT_MATCH: the input len is bigger than available bytes length.");
        }
    }

    /**
     * Rejects a decoded element count that the remaining bytes cannot hold, before any array of
     * that size is allocated. minElementSize is the smallest encoding one element can take, so for
     * variable-size elements the check is only a lower bound, and each element is still checked as
     * it is read. The product is taken as long so it cannot overflow; 0x7FFFFFFF elements of 8
     * bytes would wrap in int arithmetic. Example: 3 ints need 12 remaining bytes.
     */
    private void requireEnoughElements(int count, int minElementSize) {
        if (count < 0 || (long) count * minElementSize > length - offset) {
            MychainLib.revertString("PARAMS_NOT_MATCH: the input len is bigger than available bytes length.");
        }
    }
    /**
     * Returns every unread byte and moves the cursor to the end, so a later requireEnd passes.
     * When nothing remains it returns null, not an empty array.
     */
    public byte[] availableBytes() {
        int availableLen = length - offset;
        if (availableLen > 0) {
            byte[] currentParam = new byte[availableLen];
            read(currentParam, 0, availableLen);
            return currentParam;
        }
        return null;
    }

    /**
     * Little-endian: byte 0 is the low byte, so {0x34, 0x12} gives 0x1234. The cast makes values
     * above 0x7FFF negative, e.g. {0xFF, 0xFF} gives -1.
     */
    private short byteArrayToInt16(byte[] byteArray){
        return (short) ((byteArray[0] & 0xFF) | ((byteArray[1] & 0xFF) << 8));
    }

    /**
     * Little-endian, with each byte masked by 0xFF so sign extension cannot set high bits: {0x78,
     * 0x56, 0x34, 0x12} gives 0x12345678.
     */
    private int byteArrayToInt32(byte[] byteArray){
        return (byteArray[0] & 0xFF) |
                ((byteArray[1] & 0xFF) << 8) |
                ((byteArray[2] & 0xFF) << 16) |
                ((byteArray[3] & 0xFF) << 24);
    }

    /**
     * Unsigned LEB128 stores seven bits per byte, lowest group first, with the top bit set on
     * every byte except the last. Example 300: 300 & 0x7F is 0x2C, and the remaining value 2 is
     * non-zero, so 0xAC is written. Then 2 gives 0x02, and the result is {0xAC, 0x02}. Every
     * caller in this class passes an array length, which is never negative.
     */
    public static byte[] encodeULeb128(int value) {
        // Zero needs its own case because the loop below would write no byte for it.
        if (value == 0) {
            return new byte[] { 0 };
        }
        ArrayList<Byte> targetList = new ArrayList<>();
        int tmpValue;
        while(value != 0) {
            tmpValue = value & 0b01111111;
            value >>= 7;
            if (value != 0) {
                tmpValue |= 0b10000000;
            }
            targetList.add((byte) tmpValue);
        }

        byte[] targetByte = new byte[targetList.size()];
        int pos = 0;
        for (Byte b: targetList) {
            targetByte[pos++] = b;
        }
        return targetByte;
    }

    /**
     * Returns the byte as 0 to 255, so -1 can mark the end of input without clashing with byte
     * 0xFF.
     */
    private int read() {
        if (offset >= length) {
            return -1;
        } else {
            byte b = source[offset];
            offset++;
            return b & 0xFF;
        }
    }

    /**
     * Copies up to readLen bytes, clamped to what remains, and returns how many it copied. It
     * returns -1 only when the cursor is already at the end, even for a request of zero bytes.
     */
    private int read(byte[] buf, int bufOffset, int readLen) {
        if (offset >= length) {
            return -1;
        } else {
            int toReadCount = readLen;
            if (toReadCount > (length - offset)) {
                toReadCount = length - offset;
            }

            for(int i = 0; i < toReadCount; i++) {
                buf[bufOffset + i] = source[offset + i];
            }

            offset += toReadCount;
            return toReadCount;
        }
    }

    /**
     * Reverses encodeULeb128 by placing each byte's low seven bits at bit 7 * pos, stopping at a
     * byte with the top bit clear: {0xAC, 0x02} gives 0x2C | 2 << 7 = 300. It returns -1 if input
     * ends first, and the bytes read up to then stay consumed. Every reader here treats -1 the
     * same as a count of zero.
     */
    public int decodeULeb128() {
        int ret = 0;
        int value;
        int tmpValue;
        int pos = 0;
        do {
            if ((value = read()) == -1) {
                return -1;
            }
            tmpValue = value & 0b01111111;
            ret |= tmpValue << (7 * pos);
            pos++;

        } while ((value & 0b10000000) == 0b10000000);

        return ret;
    }

    /**
     * The space check comes first, so the read below always gets both bytes, taken little-endian
     * to match packShort.
     */
    public short readShort() {
        requireEnoughStream(2);
        byte[] currentParam = new byte[2];
        if(read(currentParam, 0, 2) == -1) {
            MychainLib.revertString("readInt16 deserialize failed");
        }
        return byteArrayToInt16(currentParam);
    }

    /**
     * Reads four little-endian bytes, the layout packInt writes.
     */
    public int readInt() {
        requireEnoughStream(4);
        byte[] currentParam = new byte[4];
        if(read(currentParam, 0, 4) == -1) {
            MychainLib.revertString("readInt32 deserialize failed");
        }
        return byteArrayToInt32(currentParam);
    }

    /**
     * The prefix counts UTF-8 bytes, not characters. A missing prefix at the end of input gives an
     * empty string rather than a failure. Invalid UTF-8 sequences are replaced with U+FFFD by the
     * String constructor.
     */
    public String readString() {
        int len = decodeULeb128();
        if (len == -1 || len == 0) {
            return "";
        }
        requireEnoughStream(len);
        byte[] currentParam = new byte[len];
        if (read(currentParam, 0, len) == -1) {
            MychainLib.revertString("readString deserialize failed");
        }
        return new String(currentParam, StandardCharsets.UTF_8);
    }

    /**
     * Same framing as readString, but the raw bytes go to MychainLib.bytesToHex instead of being
     * decoded as UTF-8.
     */
    public String readHexString() {
        int len = decodeULeb128();
        if (len == -1 || len == 0) {
            return "";
        }
        requireEnoughStream(len);
        byte[] currentParam = new byte[len];
        if (read(currentParam, 0, len) == -1) {
            MychainLib.revertString("readHexString deserialize failed");
        }
        return MychainLib.bytesToHex(currentParam);
    }

    /**
     * Only 0 and 1 are accepted, matching packBoolean. Any other byte value goes to the wrong-type
     * revert.
     */
    public boolean readBoolean() {
        int value;
        if ((value = read()) == -1) {
            MychainLib.revertString("readBoolean deserialize failed");
        }
        if (value == 1) {
            return true;
        } else if (value == 0) {
            return false;
        } else {
            MychainLib.revertString("readBoolean deserialize value failed, wrong type");
            return false;
        }
    }

    public byte readByte() {
        int value;
        if ((value = read()) == -1) {
            MychainLib.revertString("readByte deserialize failed");
        }
        return (byte)value;
    }

    /**
     * The byte is widened without sign extension, so the result is always 0 to 255. packChar keeps
     * only the low byte, so a char such as 0x4E2D reads back as 0x2D.
     */
    public char readChar() {
        int value;
        if ((value = read()) == -1) {
            MychainLib.revertString("readChar deserialize failed");
        }
        return (char)value;
    }

    public long readLong() {
        requireEnoughStream(8);
        byte[] currentParam = new byte[8];
        if(read(currentParam, 0, 8) == -1) {
            MychainLib.revertString("readInt64 deserialize failed");
        }
        // The flip sets the position back to 0 after put left it at 8. Without it, getLong would
        // find no bytes remaining and throw BufferUnderflowException. The order is set before
        // getLong so the bytes are read little-endian, the layout packLong writes.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put(currentParam, 0, 8);
        buffer.flip();//need flip
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        return buffer.getLong();
    }

    /**
     * Count prefix, then that many two-byte shorts. The count is checked against 2 bytes per
     * element before the array is allocated.
     */
    public short[] readShortArray() {
        int len = decodeULeb128();
        if (len == -1 || len == 0) {
            return new short[0];
        }
        requireEnoughElements(len, 2);
        short[] retList = new short[len];
        for (int i = 0; i < len; i++) {
            retList[i] = readShort();
        }
        return retList;
    }

    public int[] readIntArray() {
        int len = decodeULeb128();
        if (len == -1 || len == 0) {
            return new int[0];
        }
        requireEnoughElements(len, 4);
        int[] retList = new int[len];
        for (int i = 0; i < len; i++) {
            retList[i] = readInt();
        }
        return retList;
    }

    public long[] readLongArray() {
        int len = decodeULeb128();
        if (len == -1 || len == 0) {
            return new long[0];
        }
        requireEnoughElements(len, 8);
        long[] retList = new long[len];
        for (int i = 0; i < len; i++) {
            retList[i] = readLong();
        }
        return retList;
    }

    /**
     * Each string takes at least one byte for its own length prefix, hence the minimum of one byte
     * per element. The real lengths are checked by each readString call.
     */
    public String[] readStringArray() {
        int len = decodeULeb128();
        if (len == -1 || len == 0) {
            return new String[0];
        }
        requireEnoughElements(len, 1);
        String[] retList = new String[len];
        for (int i = 0; i < len; i++) {
            retList[i] = readString();
        }
        return retList;
    }

    public String[] readHexStringArray() {
        int len = decodeULeb128();
        if (len == -1 || len == 0) {
            return new String[0];
        }
        requireEnoughElements(len, 1);
        String[] retList = new String[len];
        for (int i = 0; i < len; i++) {
            retList[i] = readHexString();
        }
        return retList;
    }

    public byte[] readByteArray() {
        int len = decodeULeb128();
        if (len == -1 || len == 0) {
            return new byte[0];
        }
        requireEnoughElements(len, 1);
        byte[] retList = new byte[len];
        for (int i = 0; i < len; i++) {
            retList[i] = readByte();
        }
        return retList;
    }

    public char[] readCharArray() {
        int len = decodeULeb128();
        if (len == -1 || len == 0) {
            return new char[0];
        }
        requireEnoughElements(len, 1);
        char[] retList = new char[len];
        for (int i = 0; i < len; i++) {
            retList[i] = readChar();
        }
        return retList;
    }

    public boolean[] readBooleanArray() {
        int len = decodeULeb128();
        if (len == -1 || len == 0) {
            return new boolean[0];
        }
        requireEnoughElements(len, 1);
        boolean[] retList = new boolean[len];
        for (int i = 0; i < len; i++) {
            retList[i] = readBoolean();
        }
        return retList;
    }

    /**
     * Unlike the other length-prefixed readers, an empty or missing value fails here, and the
     * length must equal MychainLib.IDENTITY_SIZE exactly. The remaining-bytes check is tested
     * before the size check.
     */
    public Identity readIdentity() {
        int len = decodeULeb128();
        if (len == -1 || len == 0) {
            MychainLib.revertString("Identity type input should not be empty.");
        }
        requireEnoughStream(len);
        MychainLib.require(len == MychainLib.IDENTITY_SIZE, "unpacked Identity size don't match 32");
        byte[] currentParam = new byte[len];
        if (read(currentParam, 0, len) == -1) {
            MychainLib.revertString("readIdentity deserialize failed");
        }
        return new Identity(currentParam);
    }

    /**
     * Each element is checked for one byte only; readIdentity then enforces the full prefix and
     * size for each element.
     */
    public Identity[] readIdentityArray() {
        int len = decodeULeb128();
        if (len == -1 || len == 0) {
            return new Identity[0];
        }
        requireEnoughElements(len, 1);
        Identity[] retList = new Identity[len];
        for (int i = 0; i < len; i++) {
            retList[i] = readIdentity();
        }
        return retList;

    }

    /**
     * Inverse of byteArrayToInt16, low byte first: 0x1234 gives {0x34, 0x12}.
     */
    public static byte[] packShort(short target) {
        byte[] result = new byte[2];
        result[1] = (byte) (target >> 8 & 0xff);
        result[0] = (byte) (target & 0xff);
        return result;
    }

    /**
     * Little-endian, e.g. 0x12345678 gives {0x78, 0x56, 0x34, 0x12}. The & 0xff keeps just the
     * shifted byte.
     */
    public static byte[] packInt(int target) {
        byte[] result = new byte[4];
        result[3] = (byte) (target >> 24 & 0xff);
        result[2] = (byte) (target >> 16 & 0xff);
        result[1] = (byte) (target >> 8 & 0xff);
        result[0] = (byte) (target & 0xff);
        return result;
    }

    /**
     * Writes the eight bytes lowest first, the order readLong reads back through its little-endian
     * ByteBuffer.
     */
    public static byte[] packLong(long value) {
        byte[] result = new byte[8];
        result[7] = (byte) (value >> 56 & 0xff);
        result[6] = (byte) (value >> 48 & 0xff);
        result[5] = (byte) (value >> 40 & 0xff);
        result[4] = (byte) (value >> 32 & 0xff);
        result[3] = (byte) (value >> 24 & 0xff);
        result[2] = (byte) (value >> 16 & 0xff);
        result[1] = (byte) (value >> 8 & 0xff);
        result[0] = (byte) (value & 0xff);
        return result;
    }

    /**
     * The prefix is the UTF-8 byte count: "é" is one char but two bytes, giving {0x02, 0xC3,
     * 0xA9}.
     */
    public static byte[] packString(String target) {
        if (target == null) {
            throw new NullPointerException();
        }
        byte[] valueByte = target.getBytes(StandardCharsets.UTF_8);
        int valueLen = valueByte.length;
        byte[] lenByte = encodeULeb128(valueLen);
        int lenLen = lenByte.length;
        byte[] targetByte = new byte[lenLen + valueLen];
        System.arraycopy(lenByte, 0, targetByte, 0, lenLen);
        System.arraycopy(valueByte, 0, targetByte, lenLen, valueLen);
        return targetByte;
    }

    /**
     * The prefix counts the decoded bytes, not the hex digits. A HexException from
     * MychainLib.hexToBytes passes straight to the caller.
     */
    public static byte[] packHexString(String target) throws HexException {
        if (target == null) {
            throw new NullPointerException();
        }
        byte[] valueByte = MychainLib.hexToBytes(target);
        int valueLen = valueByte.length;
        byte[] lenByte = encodeULeb128(valueLen);
        int lenLen = lenByte.length;
        byte[] targetByte = new byte[lenLen + valueLen];
        System.arraycopy(lenByte, 0, targetByte, 0, lenLen);
        System.arraycopy(valueByte, 0, targetByte, lenLen, valueLen);
        return targetByte;
    }

    public static byte[] packBoolean(boolean target) {
        byte[] targetByte = new byte[1];
        if (target) {
            //for true
            targetByte[0] = 1;
        } else {
            //for false
            targetByte[0] = 0;
        }
        return targetByte;
    }

    public static byte[] packByte(byte target) {
        byte[] targetByte = new byte[1];
        targetByte[0] = target;
        return targetByte;
    }

    /**
     * Keeps only the low eight bits, so chars above 0xFF do not survive a round trip through
     * readChar.
     */
    public static byte[] packChar(char target) {
        byte[] targetByte = new byte[1];
        targetByte[0] = (byte)target;
        return targetByte;
    }

    /**
     * The output size is known up front as the prefix plus two bytes per element, and element i
     * lands at lenLen + 2 * i. Example: {1, 2} gives {0x02, 0x01, 0x00, 0x02, 0x00}.
     */
    public static byte[] packShortArray(short[] target) {
        if (target == null) {
            throw new NullPointerException();
        }
        int arrLen = target.length;
        byte[] arrLenByte = encodeULeb128(arrLen);
        int lenLen = arrLenByte.length;
        byte[] targetByte = new byte[lenLen + arrLen * 2];
        System.arraycopy(arrLenByte, 0, targetByte, 0, lenLen);
        for (int i = 0; i < arrLen; i++) {
            byte[] tmpByte = packShort(target[i]);
            System.arraycopy(tmpByte, 0, targetByte, lenLen + i * 2, 2);
        }
        return targetByte;
    }

    public static byte[] packIntArray(int[] target) {
        if (target == null) {
            throw new NullPointerException();
        }
        int arrLen = target.length;
        byte[] arrLenByte = encodeULeb128(arrLen);
        int lenLen = arrLenByte.length;
        byte[] targetByte = new byte[lenLen + arrLen * 4];
        System.arraycopy(arrLenByte, 0, targetByte, 0, lenLen);
        for (int i = 0; i < arrLen; i++) {
            byte[] tmpByte = packInt(target[i]);
            System.arraycopy(tmpByte, 0, targetByte, lenLen + i * 4, 4);
        }
        return targetByte;
    }

    public static byte[] packLongArray(long[] target) {
        if (target == null) {
            throw new NullPointerException();
        }
        int arrLen = target.length;
        byte[] arrLenByte = encodeULeb128(arrLen);
        int lenLen = arrLenByte.length;
        byte[] targetByte = new byte[lenLen + arrLen * 8];
        System.arraycopy(arrLenByte, 0, targetByte, 0, lenLen);
        for (int i = 0; i < arrLen; i++) {
            byte[] tmpByte = packLong(target[i]);
            System.arraycopy(tmpByte, 0, targetByte, lenLen + i * 8, 8);
        }
        return targetByte;
    }

    /**
     * Variable-size elements need two passes: the first packs each string and sums the sizes, and
     * the second copies them in after the count. A null element makes packString throw
     * NullPointerException.
     */
    public static byte[] packStringArray(String[] target) {
        if (target == null) {
            throw new NullPointerException();
        }
        int arrLen = target.length;
        byte[] arrLenByte = encodeULeb128(arrLen);
        int lenLen = arrLenByte.length;
        byte[][] targetByte = new byte[arrLen][];
        int allLen = lenLen;
        for(int i = 0; i < arrLen; i++) {
            targetByte[i] = packString(target[i]);
            allLen += targetByte[i].length;
        }
        byte[] retByte = new byte[allLen];
        System.arraycopy(arrLenByte, 0, retByte, 0, lenLen);
        int pos = lenLen;
        for(int i = 0; i < arrLen; i++) {
            System.arraycopy(targetByte[i], 0, retByte, pos, targetByte[i].length);
            pos += targetByte[i].length;
        }
        return retByte;
    }

    public static byte[] packHexStringArray(String[] target) throws HexException {
        if (target == null) {
            throw new NullPointerException();
        }
        int arrLen = target.length;
        byte[] arrLenByte = encodeULeb128(arrLen);
        int lenLen = arrLenByte.length;
        byte[][] targetByte = new byte[arrLen][];
        int allLen = lenLen;
        for(int i = 0; i < arrLen; i++) {
            targetByte[i] = packHexString(target[i]);
            allLen += targetByte[i].length;
        }
        byte[] retByte = new byte[allLen];
        System.arraycopy(arrLenByte, 0, retByte, 0, lenLen);
        int pos = lenLen;
        for(int i = 0; i < arrLen; i++) {
            System.arraycopy(targetByte[i], 0, retByte, pos, targetByte[i].length);
            pos += targetByte[i].length;
        }
        return retByte;
    }

    /**
     * Count prefix, then the raw bytes: {7, 8} gives {0x02, 0x07, 0x08}.
     */
    public static byte[] packByteArray(byte[] target) {
        if (target == null) {
            throw new NullPointerException();
        }
        int arrLen = target.length;
        byte[] arrLenByte = encodeULeb128(arrLen);
        int lenLen = arrLenByte.length;
        byte[] targetByte = new byte[lenLen + arrLen];
        System.arraycopy(arrLenByte, 0, targetByte, 0, lenLen);
        for (int i = 0; i < arrLen; i++) {
            targetByte[lenLen + i] = target[i];
        }
        return targetByte;
    }

    public static byte[] packCharArray(char[] target) {
        if (target == null) {
            throw new NullPointerException();
        }
        int arrLen = target.length;
        byte[] arrLenByte = encodeULeb128(arrLen);
        int lenLen = arrLenByte.length;
        byte[] targetByte = new byte[lenLen + arrLen];
        System.arraycopy(arrLenByte, 0, targetByte, 0, lenLen);
        for (int i = 0; i < arrLen; i++) {
            targetByte[lenLen + i] = (byte)target[i];
        }
        return targetByte;
    }

    public static byte[] packBooleanArray(boolean[] target) {
        if (target == null) {
            throw new NullPointerException();
        }
        int arrLen = target.length;
        byte[] arrLenByte = encodeULeb128(arrLen);
        int lenLen = arrLenByte.length;
        byte[] targetByte = new byte[lenLen + arrLen];
        System.arraycopy(arrLenByte, 0, targetByte, 0, lenLen);
        for (int i = 0; i < arrLen; i++) {
            targetByte[lenLen + i] = target[i] ? (byte)1 : (byte)0;
        }
        return targetByte;
    }

    /**
     * Writes whatever length getData returns, but readIdentity accepts only
     * MychainLib.IDENTITY_SIZE bytes, so only identities of that size read back.
     */
    public static byte[] packIdentity(Identity target) {
        if (target == null) {
            throw new NullPointerException();
        }
        byte[] idBytes = target.getData();
        int valueLen = idBytes.length;
        byte[] lenByte = encodeULeb128(valueLen);
        int lenLen = lenByte.length;
        byte[] targetByte = new byte[lenLen + valueLen];
        System.arraycopy(lenByte, 0, targetByte, 0, lenLen);
        System.arraycopy(idBytes, 0, targetByte, lenLen, valueLen);
        return targetByte;
    }

    /**
     * Each element is encoded by MychainLib.pack, and the encodings are joined after the count
     * using the same two passes as packStringArray.
     */
    public static byte[] packObjectArray(Object[] target) {
        if (target == null) {
            throw new NullPointerException();
        }
        int arrLen = target.length;
        byte[] arrLenByte = encodeULeb128(arrLen);
        int lenLen = arrLenByte.length;
        byte[][] targetByte = new byte[arrLen][];
        int allLen = lenLen;
        for(int i = 0; i < arrLen; i++) {
            targetByte[i] = MychainLib.pack(target[i]);
            allLen += targetByte[i].length;
        }
        byte[] retByte = new byte[allLen];
        System.arraycopy(arrLenByte, 0, retByte, 0, lenLen);
        int pos = lenLen;
        for(int i = 0; i < arrLen; i++) {
            System.arraycopy(targetByte[i], 0, retByte, pos, targetByte[i].length);
            pos += targetByte[i].length;
        }
        return retByte;
    }

    public static byte[] packIdentityArray(Identity[] target) {
        if (target == null) {
            throw new NullPointerException();
        }
        int arrLen = target.length;
        byte[] arrLenByte = encodeULeb128(arrLen);
        int lenLen = arrLenByte.length;
        byte[][] targetByte = new byte[arrLen][];
        int allLen = lenLen;
        for(int i = 0; i < arrLen; i++) {
            targetByte[i] = packIdentity(target[i]);
            allLen += targetByte[i].length;
        }
        byte[] retByte = new byte[allLen];
        System.arraycopy(arrLenByte, 0, retByte, 0, lenLen);
        int pos = lenLen;
        for(int i = 0; i < arrLen; i++) {
            System.arraycopy(targetByte[i], 0, retByte, pos, targetByte[i].length);
            pos += targetByte[i].length;
        }
        return retByte;
    }

    /**
     * Unlike the array packers, this writes no count and just joins the values, so the reader must
     * know how many there are and their types. An exception from MychainLib.pack is handed to
     * MychainLib.revertString with its message.
     */
    public static <T> byte[] packVarargs(T ...args) {
        int arrLen = args.length;
        byte[][] targetByte = new byte[arrLen][];
        int allLen = 0;
        int index = 0;
        for(T t : args) {
            try {
                targetByte[index] = MychainLib.pack(t);
            } catch (Exception e) {
                MychainLib.revertString(e.getMessage());
            }
            allLen += targetByte[index].length;
            index++;
        }
        byte[] retByte = new byte[allLen];
        int pos = 0;
        for(int i = 0; i < arrLen; i++) {
            System.arraycopy(targetByte[i], 0, retByte, pos, targetByte[i].length);
            pos += targetByte[i].length;
        }
        return retByte;
    }

    /**
     * Outer count, then each row as packByteArray writes it, with its own count. Example: {{1},
     * {}} gives {0x02, 0x01, 0x01, 0x00}.
     */
    public static byte[] pack2DByteArray(byte[][] target) {
        if (target == null) {
            throw new NullPointerException();
        }
        int arrLen2D = target.length;
        byte[] arrLen2DByte = encodeULeb128(arrLen2D);
        int arrLen2DByteLen = arrLen2DByte.length;
        int allLen = arrLen2DByteLen;
        byte[][] targetByte = new byte[arrLen2D][];
        for(int i = 0; i < arrLen2D; i++) {
            targetByte[i] = packByteArray(target[i]);
            allLen += targetByte[i].length;
        }
        byte[] retByte = new byte[allLen];
        System.arraycopy(arrLen2DByte, 0, retByte, 0, arrLen2DByteLen);
        int pos = arrLen2DByteLen;
        for(int i = 0; i < arrLen2D; i++) {
            System.arraycopy(targetByte[i], 0, retByte, pos, targetByte[i].length);
            pos += targetByte[i].length;
        }
        return retByte;
    }

    /**
     * Inverse of pack2DByteArray. Each row needs at least its one-byte count, hence the minimum of
     * one byte per element.
     */
    public byte[][] read2DByteArray() {
        int len = decodeULeb128();
        if (len == -1 || len == 0) {
            return new byte[0][0];
        }
        requireEnoughElements(len, 1);
        byte[][] retByte = new byte[len][];
        for (int i = 0; i < len; i++) {
            retByte[i] = readByteArray();
        }
        return retByte;
    }

    /**
     * A pair is the id as a count-prefixed byte array followed by one acl byte, with no prefix for
     * the pair as a whole. readPair reads the two parts in the same order.
     */
    public static byte[] packPair(MychainLib.Pair target) {
        if (target == null) {
            throw new NullPointerException();
        }
        byte[] idBytes = packByteArray(target.id);
        byte[] aclBytes = packByte(target.acl);
        byte[] ret = new byte[idBytes.length + aclBytes.length];
        System.arraycopy(idBytes, 0, ret, 0, idBytes.length);
        System.arraycopy(aclBytes, 0, ret, idBytes.length, aclBytes.length);
        return ret;
    }

    public MychainLib.Pair readPair() {
        byte[] id = readByteArray();
        byte acl = readByte();
        return new MychainLib.Pair(id, acl);
    }

    /**
     * Count prefix, then each pair as packPair writes it.
     */
    public static byte[] packPairInArray(MychainLib.Pair[] target) {
        if (target == null) {
            throw new NullPointerException();
        }
        int arrLen = target.length;
        byte[] arrLenByte = encodeULeb128(arrLen);
        int lenLen = arrLenByte.length;
        byte[][] targetByte = new byte[arrLen][];
        int allLen = lenLen;
        for(int i = 0; i < arrLen; i++) {
            targetByte[i] = packPair(target[i]);
            allLen += targetByte[i].length;
        }
        byte[] retByte = new byte[allLen];
        System.arraycopy(arrLenByte, 0, retByte, 0, lenLen);
        int pos = lenLen;
        for(int i = 0; i < arrLen; i++) {
            System.arraycopy(targetByte[i], 0, retByte, pos, targetByte[i].length);
            pos += targetByte[i].length;
        }
        return retByte;
    }

    /**
     * The minimum of two bytes per pair is the id's one-byte count plus the acl byte.
     */
    public MychainLib.Pair[] readPairInArray() {
        int len = decodeULeb128();
        if (len == -1 || len == 0) {
            return new MychainLib.Pair[0];
        }
        requireEnoughElements(len, 2);
        MychainLib.Pair[] retArr = new MychainLib.Pair[len];
        for (int i = 0; i < len; i++) {
            retArr[i] = readPair();
        }
        return retArr;
    }
}
