package com.pelrilia.antchain.myjava.dependency;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the class that works out a native method's dependencies.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PluggableDependency {
    /**
     * RUNTIME retention keeps this annotation readable through reflection on the method.
     */
    Class<?> value();
}
