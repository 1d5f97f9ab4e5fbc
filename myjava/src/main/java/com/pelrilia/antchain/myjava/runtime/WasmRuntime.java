package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.Address;
import com.pelrilia.antchain.myjava.interop.Import;

/**
 * Operations that only a compiled module can perform. Every member is native: the host ones are
 * imports from the "env" namespace, and the others are replaced by inline Wasm at each call (see
 * WasmRuntimeIntrinsic).
 */
public final class WasmRuntime {
    /**
     * A private constructor keeps this holder of static natives from being instantiated elsewhere.
     */
    private WasmRuntime() {
    }

    /**
     * The object at the address; the address is used as the reference unchanged.
     */
    public static native <T> T addressToObject(Address address);

    /**
     * The address of a wrapper object's body, past its header.
     */
    public static native int getWrapperBodyAddress(int objectAddress);

    /**
     * The name and module must match what the host exports, or the module fails to link at
     * instantiation.
     */
    @Import(name = "GetDataSize", module = "env")
    public static native int getDataSize();

    @Import(name = "ReadInterfaceNameSize", module = "env")
    public static native int readInterfaceNameSize();

    @Import(name = "ReadInterfaceParamsSize", module = "env")
    public static native int readInterfaceParamsSize();

    /*
     * Indirect calls without a result through the function table: selector is the function's
     * index, and the name gives the count and the Wasm type (Int is i32, Long is i64) of each
     * argument that follows it.
     */
    public static native void invokeSpecialVoidIndirect0With(int selector);

    /**
     * The With before the parameter types is required: a name without it is accepted as applicable
     * but fails when lowered.
     */
    public static native void invokeSpecialVoidIndirect1WithInt(int selector, int a0);

    public static native void invokeSpecialVoidIndirect1WithLong(int selector, long a0);

    public static native void invokeSpecialVoidIndirect2WithIntInt(int selector, int a0, int a1);

    public static native void invokeSpecialVoidIndirect2WithIntLong(int selector, int a0, long a1);

    public static native void invokeSpecialVoidIndirect2WithLongInt(int selector, long a0, int a1);

    public static native void invokeSpecialVoidIndirect2WithLongLong(int selector, long a0, long a1);

    public static native void invokeSpecialVoidIndirect3WithIntIntInt(int selector, int a0, int a1, int a2);

    public static native void invokeSpecialVoidIndirect3WithIntIntLong(int selector, int a0, int a1, long a2);

    public static native void invokeSpecialVoidIndirect3WithIntLongInt(int selector, int a0, long a1, int a2);

    public static native void invokeSpecialVoidIndirect3WithIntLongLong(int selector, int a0, long a1, long a2);

    public static native void invokeSpecialVoidIndirect3WithLongIntInt(int selector, long a0, int a1, int a2);

    public static native void invokeSpecialVoidIndirect3WithLongIntLong(int selector, long a0, int a1, long a2);

    public static native void invokeSpecialVoidIndirect3WithLongLongInt(int selector, long a0, long a1, int a2);

    /**
     * Each Long in the name becomes an i64 parameter, so the Java parameter types must follow the
     * name exactly.
     */
    public static native void invokeSpecialVoidIndirect3WithLongLongLong(int selector, long a0, long a1, long a2);
}
