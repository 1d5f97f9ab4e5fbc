package com.pelrilia.antchain.myjava.classlib.java.lang.reflect;

import com.pelrilia.antchain.myjava.classlib.java.lang.TClass;

/**
 * A reflected member of a class.
 */
public interface TMember {
    TClass<?> getDeclaringClass();

    String getName();

    /**
     * In java.lang.reflect.Modifier bits.
     */
    int getModifiers();
}
