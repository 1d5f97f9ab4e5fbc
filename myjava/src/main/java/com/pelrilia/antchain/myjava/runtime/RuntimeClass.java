package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.Address;

/**
 * A class's runtime metadata. For a primitive class size is its value's width in bytes; itemType
 * is set only for array classes, and arrayType is the class of arrays of this class.
 */
public class RuntimeClass extends RuntimeObject {
    public int size;
    /**
     * The value 2 marks a primitive class.
     */
    public int flags;
    public RuntimeClass itemType;
    public RuntimeClass arrayType;

    /**
     * Reads the class address from the object's header.
     */
    public static RuntimeClass getClass(RuntimeObject object) {
        // classReference holds the class's address as an int, so it is turned back into an address
        // before being read as a structure.
        return (RuntimeClass) Address.fromInt(object.classReference).toStructure();
    }
}
