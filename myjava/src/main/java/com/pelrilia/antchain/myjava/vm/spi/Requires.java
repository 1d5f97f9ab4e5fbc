/*
 * Annotation on types, visible at runtime, whose value is an array of MyJavaPlugin classes read
 * back through reflection.
 */
package com.pelrilia.antchain.myjava.vm.spi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Requires {
    Class<? extends MyJavaPlugin>[] value();
}
