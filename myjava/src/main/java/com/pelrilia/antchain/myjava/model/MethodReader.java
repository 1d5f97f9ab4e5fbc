package com.pelrilia.antchain.myjava.model;

/**
 * Read-only view of a method of a loaded class.
 */
public interface MethodReader {
    String getName();

    /**
     * The result type is not among these.
     */
    ValueType[] getParameterTypes();

    ValueType getResultType();
}
