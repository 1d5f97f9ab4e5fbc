package com.pelrilia.antchain.myjava.model;

/**
 * Changes a loaded class before it is compiled, for example by replacing a method's body.
 */
public interface ClassHolderTransformer {
    /**
     * Changes cls in place, since nothing is returned.
     */
    void transformClass(ClassHolder cls, ClassHolderTransformerContext context);
}
