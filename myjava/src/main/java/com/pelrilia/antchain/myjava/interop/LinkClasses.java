package com.pelrilia.antchain.myjava.interop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Keeps the listed methods of each class in the compiled module, although only generated code
 * calls them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LinkClasses {
    /**
     * One entry for each class whose listed methods are kept.
     */
    LinkClass[] value();
}
