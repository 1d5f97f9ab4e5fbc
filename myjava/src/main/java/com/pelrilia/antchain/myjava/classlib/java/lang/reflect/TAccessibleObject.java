package com.pelrilia.antchain.myjava.classlib.java.lang.reflect;

import com.pelrilia.antchain.myjava.classlib.java.lang.annotation.TAnnotation;

/**
 * Base of the reflected members that carry annotations.
 */
public abstract class TAccessibleObject {
    /**
     * Only the annotations declared directly on this member, not inherited ones.
     */
    public abstract TAnnotation[] getDeclaredAnnotations();
}
