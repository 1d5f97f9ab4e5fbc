package com.pelrilia.antchain.myjava.classlib.java.lang.annotation;

/**
 * The class library's annotation interface; every annotation instance implements it.
 */
public interface TAnnotation {
    /**
     * Returns the annotation's interface, not the class that implements this instance.
     */
    Class<? extends TAnnotation> annotationType();
}
