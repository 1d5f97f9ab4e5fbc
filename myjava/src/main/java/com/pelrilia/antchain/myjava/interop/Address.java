package com.pelrilia.antchain.myjava.interop;

/**
 * A raw address in the module's linear memory. Every member is native: only the code generator
 * gives them meaning, as plain address arithmetic and memory loads and stores inside a compiled
 * module.
 */
public final class Address {
    private Address() {
    }

    public static native Address ofObject(Object obj);

    /**
     * The address of the array's first element, past its header.
     */
    public static native Address ofData(byte[] data);

    public static native Address ofData(char[] data);

    public static native Address fromInt(int value);

    /**
     * Rounds the address up to a multiple of alignment.
     */
    public static native Address align(Address address, int alignment);

    /**
     * The width of an address in bytes.
     */
    public static native int sizeOf();

    public native int toInt();

    /**
     * The offset is in bytes: add(4) moves four bytes, not four addresses.
     */
    public native Address add(int offset);

    public native Structure toStructure();

    /**
     * Loads one address-sized word from this address; putAddress stores one.
     */
    public native Address getAddress();

    public native void putAddress(Address value);

    /**
     * Writes a single byte and leaves the bytes beside it untouched.
     */
    public native void putByte(byte value);

    /**
     * Reads two bytes, the counterpart of putShort.
     */
    public native short getShort();

    public native void putShort(short value);

    public native int getInt();

    public native void putInt(int value);

    public native long getLong();

    public native void putLong(long value);
}
