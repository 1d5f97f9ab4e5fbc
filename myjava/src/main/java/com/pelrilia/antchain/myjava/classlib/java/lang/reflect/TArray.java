/*
 * Implements reflective array operations for the wasm runtime by reading and writing array memory
 * directly. getLength takes its body from getLengthLowLevel, which rejects non-arrays and reads
 * the size stored in the array header. get and set use getLength for bounds checks before calling
 * getImpl or setImpl. Those two handle double[] and float[] through ordinary typed arrays with
 * boxing. For every other array they compute the element's address from the aligned header size
 * and the element width: primitive elements go through TMethod helpers with the component class,
 * and reference elements are read and written as raw addresses.
 */
package com.pelrilia.antchain.myjava.classlib.java.lang.reflect;

import com.pelrilia.antchain.myjava.classlib.java.lang.TArrayIndexOutOfBoundsException;
import com.pelrilia.antchain.myjava.classlib.java.lang.TClass;
import com.pelrilia.antchain.myjava.classlib.java.lang.TIllegalArgumentException;
import com.pelrilia.antchain.myjava.classlib.java.lang.TNegativeArraySizeException;
import com.pelrilia.antchain.myjava.classlib.java.lang.TNullPointerException;
import com.pelrilia.antchain.myjava.classlib.java.lang.TObject;
import com.pelrilia.antchain.myjava.dependency.PluggableDependency;
import com.pelrilia.antchain.myjava.interop.Address;
import com.pelrilia.antchain.myjava.interop.DelegateTo;
import com.pelrilia.antchain.myjava.interop.NoSideEffects;
import com.pelrilia.antchain.myjava.interop.Structure;
import com.pelrilia.antchain.myjava.runtime.Allocator;
import com.pelrilia.antchain.myjava.runtime.RuntimeArray;
import com.pelrilia.antchain.myjava.runtime.RuntimeClass;
import com.pelrilia.antchain.myjava.runtime.RuntimeObject;
import com.pelrilia.antchain.myjava.runtime.WasmArgValue;
import com.pelrilia.antchain.myjava.runtime.WasmRuntime;

public final class TArray extends TObject {
    /**
     * Declared native: DelegateTo names getLengthLowLevel as its body, and PluggableDependency
     * attaches ArrayNativeGenerator.
     */
    @PluggableDependency(ArrayNativeGenerator.class)
    @DelegateTo("getLengthLowLevel")
    @NoSideEffects
    public static native int getLength(TObject array) throws TIllegalArgumentException;

    private static int getLengthLowLevel(RuntimeObject obj) {
        RuntimeClass cls = RuntimeClass.getClass(obj);
        // Only array classes have an itemType here, so a null one means the argument is not an
        // array and IllegalArgumentException is thrown.
        if (cls.itemType == null) {
            throw new TIllegalArgumentException();
        }

        RuntimeArray array = (RuntimeArray) obj;


        return array.size;
    }

    /**
     * The checks run in the order null, void, negative length, so newInstance(void.class, -1)
     * throws IllegalArgumentException rather than NegativeArraySizeException. After that, the
     * Class object's address is read as its RuntimeClass structure.
     */
    public static TObject newInstance(Class<?> componentType, int length) throws TNegativeArraySizeException {
        if (componentType == null) {
            throw new TNullPointerException();
        }
        if (componentType == void.class) {
            throw new TIllegalArgumentException();
        }
        if (length < 0) {
            throw new TNegativeArraySizeException();
        }

        return (TObject) WasmRuntime.addressToObject(newInstanceLowLevel(((RuntimeClass) Address.ofObject(componentType).toStructure()), length));
    }

    private static Address newInstanceLowLevel(RuntimeClass cls, int length) {
        // Allocates from the component class's arrayType, so newInstance(int.class, 3) asks for
        // three elements of the int array class.
        return Allocator.allocateArray(cls.arrayType, length);
    }

    public static TObject get(TObject array, int index) throws TIllegalArgumentException, TArrayIndexOutOfBoundsException {
        // getLength runs first, so a non-array throws IllegalArgumentException before any index
        // test. With length 3, indexes 0 to 2 pass, while 3 or -1 throw.
        if (index < 0 || index >= getLength(array)) {
            throw new TArrayIndexOutOfBoundsException();
        }
        return getImpl(array, index);
    }

    public static void set(TObject array, int index, TObject value) throws TIllegalArgumentException, TArrayIndexOutOfBoundsException {
        if (index < 0 || index >= getLength(array)) {
            throw new TArrayIndexOutOfBoundsException();
        }
        setImpl(array, index, value);
    }

    private static TObject getImpl(TObject array, int index) {
        // Recognises double[] by comparing class addresses, then autoboxes the element to a Double
        // whose address becomes the returned object.
        if (Address.ofObject(array.getClass()).toInt() == Address.ofObject(double[].class).toInt()) {
            double[] doubleArray = (double[]) WasmRuntime.addressToObject(Address.ofObject(array));
            Double doubleValue = doubleArray[index];
            return (TObject) WasmRuntime.addressToObject(Address.ofObject(doubleValue));
        }
        if (Address.ofObject(array.getClass()).toInt() == Address.ofObject(float[].class).toInt()) {
            float[] floatArray = (float[]) WasmRuntime.addressToObject(Address.ofObject(array));
            Float floatValue = floatArray[index];
            return (TObject) WasmRuntime.addressToObject(Address.ofObject(floatValue));
        }

        Address arrayAddr = Address.ofObject(array);

        RuntimeClass cls = RuntimeClass.getClass((RuntimeObject) Address.ofObject(array).toStructure());

        // flag 2 marks a primitive class
        boolean isComponentTypePrimitive = (cls.itemType.flags & 2) != 0;
        int itemSize = isComponentTypePrimitive ? cls.itemType.size : Address.sizeOf();

        // Elements start after the RuntimeArray header aligned to itemSize. For example, a 12-byte
        // header with 8-byte items aligns to 16, so index 2 sits at offset 16 + 8 * 2 = 32.
        int headerSize = Address.align(Address.fromInt(Structure.sizeOf(RuntimeArray.class)), itemSize).toInt();

        Address itemAddressOffset = arrayAddr.add(headerSize).add(itemSize * index);
        // Reads one address-sized word at the element. For reference arrays that word is the
        // element itself; for primitives its bits serve as the 32-bit value.
        Address itemAddress = itemAddressOffset.getAddress();

        long itemI64Value = 0L;
        // A long does not fit in that word, so for a long component, recognised by its Class name,
        // the full 64 bits are read separately.
        if (isComponentTypePrimitive && ((Class<?>) WasmRuntime.addressToObject(cls.itemType.toAddress())).getName().equals("long")) {
            itemI64Value = itemAddressOffset.getLong();
        }

        if (isComponentTypePrimitive) {
            // TMethod receives both raw readings and the component class, and builds the returned
            // element from them.
            Object itemObjectValue = TMethod.maybePrimitiveValueWasmInt32ToObject(itemAddress.toInt(), itemI64Value, (TClass<?>) WasmRuntime.addressToObject(cls.itemType.toAddress()));
            return (TObject) itemObjectValue;
        }

        // For reference elements, the stored address is turned back into the object.
        return (TObject) WasmRuntime.addressToObject(itemAddress);
    }

    private static void setImpl(TObject array, int index, TObject value) {
        // Unboxes the value into the double[] slot; a null value throws NullPointerException on
        // unboxing.
        if (Address.ofObject(array.getClass()).toInt() == Address.ofObject(double[].class).toInt()) {
            double[] doubleArray = (double[]) WasmRuntime.addressToObject(Address.ofObject(array));
            Double doubleValue = (Double) WasmRuntime.addressToObject(Address.ofObject(value));
            doubleArray[index] = doubleValue;
            return;
        }
        if (Address.ofObject(array.getClass()).toInt() == Address.ofObject(float[].class).toInt()) {
            float[] floatArray = (float[]) WasmRuntime.addressToObject(Address.ofObject(array));
            Float floatValue = (Float) WasmRuntime.addressToObject(Address.ofObject(value));
            floatArray[index] = floatValue;
            return;
        }

        Address arrayAddr = Address.ofObject(array);


        RuntimeClass cls = RuntimeClass.getClass((RuntimeObject) Address.ofObject(array).toStructure());

        // flag 2 marks a primitive class
        boolean isComponentTypePrimitive = (cls.itemType.flags & 2) != 0;
        int itemSize = isComponentTypePrimitive ? cls.itemType.size : Address.sizeOf();

        // The element address is computed with the same arithmetic as in getImpl.
        int headerSize = Address.align(Address.fromInt(Structure.sizeOf(RuntimeArray.class)), itemSize).toInt();

        Address itemAddressOffset = arrayAddr.add(headerSize).add(itemSize * index);
        // The value is converted against the component class. Its i64 part is used for long, and
        // its i32 part in every other case, including a reference's address.
        WasmArgValue valueAddressOrUnwrapped =  TMethod.unwrapObjectToPrimitive(value, (TClass<?>)WasmRuntime.addressToObject(cls.itemType.toAddress()));

        // Long elements take all eight bytes from i64.
        if (isComponentTypePrimitive && ((Class<?>) WasmRuntime.addressToObject(cls.itemType.toAddress())).getName().equals("long")) {
            itemAddressOffset.putLong(valueAddressOrUnwrapped.i64);
            return;
        }
        // byte and boolean elements are 1 byte wide, short and char 2: store only that width.
        if (isComponentTypePrimitive && itemSize < 4) {
            if (itemSize == 1) {
                itemAddressOffset.putByte((byte) valueAddressOrUnwrapped.i32);
            } else {
                itemAddressOffset.putShort((short) valueAddressOrUnwrapped.i32);
            }
            return;
        }
        // Four-byte primitives and references are written as one address-sized word taken from
        // i32.
        itemAddressOffset.putAddress(Address.fromInt(valueAddressOrUnwrapped.i32));
    }
}
