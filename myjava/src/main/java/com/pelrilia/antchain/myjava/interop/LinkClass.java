package com.pelrilia.antchain.myjava.interop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One class and the names of its methods to keep; used only inside {@link LinkClasses}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface LinkClass {
    Class<?> target();

    // Plain method names, given without parameter types.
    String[] methods();
}
