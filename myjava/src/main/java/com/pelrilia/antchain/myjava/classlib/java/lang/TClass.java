package com.pelrilia.antchain.myjava.classlib.java.lang;

/**
 * The class library's class object; in a compiled module it is the class's runtime metadata.
 */
public class TClass<T> extends TObject {
    /**
     * Native: the name is read from the class's runtime metadata, which only a compiled module
     * has. Primitive classes are named as in Java, e.g. "int" and "long".
     */
    public native String getName();
}
