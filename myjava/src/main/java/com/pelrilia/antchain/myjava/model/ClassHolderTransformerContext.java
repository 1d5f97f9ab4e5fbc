package com.pelrilia.antchain.myjava.model;

/**
 * What the compiler hands a ClassHolderTransformer along with the class to transform.
 */
public interface ClassHolderTransformerContext {
    /**
     * The classes of the build, as ProgramEmitter.create takes them.
     */
    ClassHierarchy getHierarchy();
}
