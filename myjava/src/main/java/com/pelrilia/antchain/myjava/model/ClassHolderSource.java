package com.pelrilia.antchain.myjava.model;

/**
 * Finds a class by its fully qualified name; null when the source has no such class.
 */
public interface ClassHolderSource {
    /**
     * The name uses dots, as in java.lang.Object.
     */
    ClassHolder get(String name);
}
