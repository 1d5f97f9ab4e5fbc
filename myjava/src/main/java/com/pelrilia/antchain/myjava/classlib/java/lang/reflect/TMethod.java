package com.pelrilia.antchain.myjava.classlib.java.lang.reflect;

import com.pelrilia.antchain.myjava.classlib.java.lang.TClass;
import com.pelrilia.antchain.myjava.classlib.java.lang.TIllegalArgumentException;
import com.pelrilia.antchain.myjava.classlib.java.lang.TObject;
import com.pelrilia.antchain.myjava.interop.Address;
import com.pelrilia.antchain.myjava.runtime.WasmArgValue;
import com.pelrilia.antchain.myjava.runtime.WasmRuntime;

/**
 * Conversions between boxed values and raw Wasm values, and indirect calls of a reflected member's
 * function, for the reflection classes.
 */
public class TMethod {
    /**
     * Boxes a raw value by its class: value holds every 32-bit kind and is cut to the kind's width,
     * i64Value holds a long, and for any other class value is the object's address.
     */
    public static Object maybePrimitiveValueWasmInt32ToObject(int value, long i64Value, TClass<?> cls) {
        // Primitive classes are matched by their Java names; any other name falls through to the
        // object case.
        String name = cls.getName();
        if (name.equals("int")) {
            return value;
        } else if (name.equals("byte")) {
            // Truncates to the low byte. For example, 0x1FF gives -1.
            return (byte) value;
        } else if (name.equals("short")) {
            return (short) value;
        } else if (name.equals("char")) {
            // char keeps the low 16 bits as an unsigned value, so -1 gives 65535.
            return (char) value;
        } else if (name.equals("boolean")) {
            // Only the low byte is the element; the bytes above it may belong to its neighbours.
            return (byte) value != 0;
        } else if (name.equals("long")) {
            // value is ignored here, so the caller must pass the 64-bit read in i64Value.
            return i64Value;
        }
        // No primitive name matched, so value is taken as a 32-bit address in linear memory.
        return WasmRuntime.addressToObject(Address.fromInt(value));
    }

    /**
     * The reverse of maybePrimitiveValueWasmInt32ToObject: a long goes to i64, every other
     * primitive to i32, and an object of any other class gives its address in i32.
     */
    public static WasmArgValue unwrapObjectToPrimitive(TObject value, TClass<?> cls) {
        WasmArgValue ret = new WasmArgValue();
        // Viewed as Object so it can be cast to a box type. For a primitive cls, value must be a
        // non-null box of exactly that type.
        Object boxed = value;
        String name = cls.getName();
        if (name.equals("int")) {
            ret.i32 = (Integer) boxed;
        } else if (name.equals("byte")) {
            ret.i32 = (Byte) boxed;
        } else if (name.equals("short")) {
            ret.i32 = (Short) boxed;
        } else if (name.equals("char")) {
            ret.i32 = (Character) boxed;
        } else if (name.equals("boolean")) {
            // true is stored as 1 and false as 0.
            ret.i32 = (Boolean) boxed ? 1 : 0;
        } else if (name.equals("long")) {
            ret.i64 = (Long) boxed;
        } else {
            // Every non-primitive class takes this branch, whatever the actual class of value.
            ret.i32 = Address.ofObject(value).toInt();
        }
        return ret;
    }

    /**
     * Calls the function at funcIndex in the function table with the receiver thisAddr (only when
     * hasThis) and the unwrapped args. Only calls without a result are made, so returnType must be
     * null. At most three Wasm arguments are passed, receiver included, and float and double
     * parameters are not supported; other calls throw TIllegalArgumentException.
     */
    public static void invokeFuncIndexWithArgs(int funcIndex, int thisAddr, TClass<?> returnType,
            TClass<?>[] parameterTypes, Object[] args, boolean hasThis) {
        // Checked before anything is unwrapped, so a rejected call has no partial effect. Three is
        // the most arguments any invokeSpecialVoidIndirect form takes.
        if (returnType != null || (hasThis ? 1 : 0) + args.length > 3) {
            throw new TIllegalArgumentException();
        }
        // Slots are filled in argument order; unused slots stay 0 and are not passed.
        long[] values = new long[3];
        // One letter per Wasm argument, I for i32 and J for i64, naming the form to call.
        StringBuilder kinds = new StringBuilder();
        if (hasThis) {
            // The receiver goes first, as an i32 address.
            values[0] = thisAddr;
            kinds.append('I');
        }
        for (int i = 0; i < args.length; i++) {
            // parameterTypes needs at least args.length entries, in the same order as args.
            String name = parameterTypes[i].getName();
            if (name.equals("float") || name.equals("double")) {
                throw new TIllegalArgumentException();
            }
            WasmArgValue arg = unwrapObjectToPrimitive((TObject) args[i], parameterTypes[i]);
            boolean isLong = name.equals("long");
            // kinds.length() is the next free slot: 1 after a receiver, otherwise 0.
            values[kinds.length()] = isLong ? arg.i64 : arg.i32;
            kinds.append(isLong ? 'J' : 'I');
        }
        long a = values[0];
        long b = values[1];
        long c = values[2];
        // Each letter string selects the form whose parameters match. For example, "IJ" is a
        // receiver followed by one long.
        switch (kinds.toString()) {
            case "":
                WasmRuntime.invokeSpecialVoidIndirect0With(funcIndex);
                break;
            case "I":
                WasmRuntime.invokeSpecialVoidIndirect1WithInt(funcIndex, (int) a);
                break;
            case "J":
                WasmRuntime.invokeSpecialVoidIndirect1WithLong(funcIndex, a);
                break;
            case "II":
                WasmRuntime.invokeSpecialVoidIndirect2WithIntInt(funcIndex, (int) a, (int) b);
                break;
            case "IJ":
                WasmRuntime.invokeSpecialVoidIndirect2WithIntLong(funcIndex, (int) a, b);
                break;
            case "JI":
                WasmRuntime.invokeSpecialVoidIndirect2WithLongInt(funcIndex, a, (int) b);
                break;
            case "JJ":
                WasmRuntime.invokeSpecialVoidIndirect2WithLongLong(funcIndex, a, b);
                break;
            case "III":
                WasmRuntime.invokeSpecialVoidIndirect3WithIntIntInt(funcIndex, (int) a, (int) b, (int) c);
                break;
            case "IIJ":
                WasmRuntime.invokeSpecialVoidIndirect3WithIntIntLong(funcIndex, (int) a, (int) b, c);
                break;
            case "IJI":
                WasmRuntime.invokeSpecialVoidIndirect3WithIntLongInt(funcIndex, (int) a, b, (int) c);
                break;
            case "IJJ":
                WasmRuntime.invokeSpecialVoidIndirect3WithIntLongLong(funcIndex, (int) a, b, c);
                break;
            case "JII":
                WasmRuntime.invokeSpecialVoidIndirect3WithLongIntInt(funcIndex, a, (int) b, (int) c);
                break;
            case "JIJ":
                WasmRuntime.invokeSpecialVoidIndirect3WithLongIntLong(funcIndex, a, (int) b, c);
                break;
            case "JJI":
                WasmRuntime.invokeSpecialVoidIndirect3WithLongLongInt(funcIndex, a, b, (int) c);
                break;
            case "JJJ":
                WasmRuntime.invokeSpecialVoidIndirect3WithLongLongLong(funcIndex, a, b, c);
                break;
            default:
                throw new TIllegalArgumentException();
        }
    }
}
