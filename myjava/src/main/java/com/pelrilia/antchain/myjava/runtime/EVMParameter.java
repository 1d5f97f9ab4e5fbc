/*
 * Encodes call arguments into the 32-byte-word layout that EVMOutput decodes. Each add call takes
 * the next index from paramNum and files its encoded bytes in staticParams (one fixed word) or
 * dynamicParams (a length-prefixed, padded payload). getData then writes one head word per index,
 * holding the value itself or a byte offset, followed by the dynamic payloads in index order.
 * Arguments must be added in call order; getData leaves the maps intact, so later adds extend the
 * same list.
 */
package com.pelrilia.antchain.myjava.runtime;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EVMParameter {
    public String methodParams;
    private int paramNum = 0;

    public boolean hasFail = false;

    Map<Integer, byte[]> staticParams = new LinkedHashMap<>();

    Map<Integer, byte[]> dynamicParams = new LinkedHashMap<>();

    /**
     * Right-aligns the big-endian long in a 32-byte word with 24 leading zero bytes; -1 gives 24
     * zero bytes followed by 8 bytes of 0xFF.
     */
    private static byte[] long2Bytes(long x) {
        byte[] ret = new byte[32];
        int len = 8;
        byte[] tmp = ByteBuffer.allocate(len).putLong(x).array();
        System.arraycopy(tmp, 0, ret, 32 - len, len);
        return ret;
    }

    public void setFunctionSelector(String functionSelector) {
        if (functionSelector.length() == 0) {
            return;
        }
        methodParams = functionSelector;
    }

    public byte[] getData() {
        List<byte[]> tmp = new ArrayList<>();
        // Offsets start after the head, one word per parameter. For addLong(5) then
        // addString("hi"), the head is 64 bytes and index 1's head word holds 64; the string
        // payload adds 64 bytes, so the data totals 128 bytes.
        int offset = (staticParams.size() + dynamicParams.size()) * 32;
        int totalLen = 0;
        for (int i = 0; i < paramNum; i++) {
            if (staticParams.containsKey(i)) {
                byte[] tmpBytes = staticParams.get(i);
                tmp.add(tmpBytes);
                totalLen += tmpBytes.length;
            } else {
                byte[] offsetBytes = long2Bytes(offset);
                tmp.add(offsetBytes);
                totalLen += offsetBytes.length;
                offset += dynamicParams.get(i).length;
            }
        }
        // LinkedHashMap iterates in insertion order, which equals index order because paramNum
        // only grows, so each payload lands at the offset written for it.
        for(byte[] value : dynamicParams.values()) {
            tmp.add(value);
            totalLen += value.length;
        }

        int pos = 0;
        byte[] data = new byte[totalLen];
        for (byte[] item: tmp) {
            System.arraycopy(item, 0, data, pos, item.length);
            pos += item.length;
        }
        return data;
    }

    public void addLong(long value) {
        byte[] tmp = long2Bytes(value);
        staticParams.put(paramNum++, tmp);
    }

    public void addBool(boolean value) {
        byte[] tmp = new byte[32];
        if (value) {
            tmp[31] = 1;
        } else {
            tmp[31] = 0;
        }
        staticParams.put(paramNum++, tmp);
    }

    public void addIdentity(Identity value) {
        // The identity's bytes are stored as returned; getData's offsets assume each static entry
        // is one 32-byte word.
        byte[] tmp = value.getData();
        staticParams.put(paramNum++, tmp);
    }

    public void addString(String value) {
        byte[] valueBytes = value.getBytes(StandardCharsets.UTF_8);
        byte[] lenBytes = long2Bytes(valueBytes.length);
        // Size is the length word plus the content rounded up to whole words: 33 bytes give 32+64
        // = 96, an empty string gives 32. The unused tail stays zero as padding.
        byte[] data = new byte[lenBytes.length + (valueBytes.length + 31) / 32 * 32];
        System.arraycopy(lenBytes, 0, data, 0, 32);
        System.arraycopy(valueBytes, 0, data, 32, valueBytes.length);
        dynamicParams.put(paramNum++, data);
    }

    public void addBytes(byte[] value) {
        byte[] lenBytes = long2Bytes(value.length);
        byte[] data = new byte[lenBytes.length + (value.length + 31) / 32 * 32];
        System.arraycopy(lenBytes, 0, data, 0, 32);
        System.arraycopy(value, 0, data, 32, value.length);
        dynamicParams.put(paramNum++, data);
    }

    /**
     * Bytes are left-aligned and zero-padded on the right, unlike long2Bytes, which right-aligns;
     * more than 32 bytes throws ContractRuntimeException.
     */
    public void addBytesN(byte[] value) {
        if (value.length > 32) {
           throw new ContractRuntimeException("The length of bytes exceeds 32 bytes.");
        }
        byte[] tmp = new byte[32];
        System.arraycopy(value, 0, tmp, 0, value.length);
        staticParams.put(paramNum++, tmp);
    }

    public void addLongArray(long[] value) {
        int valueLen = value.length;
        // One count word followed by one word per element.
        byte[] data = new byte[ (valueLen + 1) * 32];
        byte[] lenBytes = long2Bytes(valueLen);
        System.arraycopy(lenBytes, 0, data, 0, 32);
        int pos = 32;
        for (int i = 0; i < valueLen; i++) {
            byte[] tmp = long2Bytes(value[i]);
            System.arraycopy(tmp, 0, data, pos, 32);
            pos += 32;
        }
        dynamicParams.put(paramNum++, data);
    }

    public void addBoolArray(boolean[] value) {
        int valueLen = value.length;
        byte[] data = new byte[ (valueLen + 1) * 32];
        byte[] lenBytes = long2Bytes(valueLen);
        System.arraycopy(lenBytes, 0, data, 0, 32);
        int pos = 32;
        for (int i = 0; i < valueLen; i++) {
            byte[] tmp = new byte[32];
            if (value[i]) {
                // Each flag becomes a full word holding 1 or 0.
                tmp = long2Bytes(1);
            } else {
                tmp = long2Bytes(0);
            }
            System.arraycopy(tmp, 0, data, pos, 32);
            pos += 32;
        }
        dynamicParams.put(paramNum++, data);
    }

    public void addBytesNArray(byte[][] value) {
        int valueLen = value.length;
        byte[] tmp = new byte[ (valueLen + 1) * 32];
        byte[] lenBytes = long2Bytes(valueLen);
        System.arraycopy(lenBytes, 0, tmp, 0, 32);
        for (int i = 0; i < value.length; i++) {
            if (value[i].length > 32) {
                MychainLib.revertString("item exceeds 32 bytes");
            }
            // Each item is left-aligned in its own word, and shorter items are zero-padded on the
            // right.
            System.arraycopy(value[i], 0, tmp,  (i + 1) * 32, value[i].length);
        }
        dynamicParams.put(paramNum++, tmp);
    }

    public void addStringArray(String[] value) {
        int valueLen = value.length;

        byte[] lenBytes = long2Bytes(valueLen);
        // Total size is the count word, one offset word per item, and for each item a length word
        // plus its content rounded up to whole words.
        int totalLen = (1 + valueLen) * 32;
        for (String item : value) {
            int itemLen = (item.getBytes(StandardCharsets.UTF_8).length + 31) / 32;
            totalLen = totalLen + (1 + itemLen) * 32;
        }
        byte[] data = new byte[totalLen];
        System.arraycopy(lenBytes, 0, data, 0, 32);
        // Offsets are counted from byte 32, just after the count word, so the first item starts
        // past the valueLen offset words. For ["a"], totalLen is 128; the offset word at 32 holds
        // 32, the length sits at 64 and 'a' at 96.
        int offset = 32 * valueLen;
        for (int i = 0; i < valueLen; i = i + 1) {
            String item = value[i];
            byte[] itemBytes = item.getBytes(StandardCharsets.UTF_8);
            int itemLen = (itemBytes.length + 31) / 32;
            byte[] offsetBytes = long2Bytes(offset);
            System.arraycopy(offsetBytes, 0, data, 32 * (i + 1), 32);
            byte[] lenBytes1 = long2Bytes(itemBytes.length);
            System.arraycopy(lenBytes1, 0, data, offset + 32, 32);
            System.arraycopy(itemBytes, 0, data, offset + 64, itemBytes.length);
            offset += 32 * (1 + itemLen);
        }
        dynamicParams.put(paramNum++, data);
    }
}
