package com.pelrilia.antchain.myjava.interop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The compiled module runs the named method of the same class in place of this native one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DelegateTo {
    /**
     * Only a method name, for example "getLengthLowLevel"; no parameter types are given.
     */
    String value();
}
