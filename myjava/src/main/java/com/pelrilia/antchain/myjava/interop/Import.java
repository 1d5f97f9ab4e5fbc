package com.pelrilia.antchain.myjava.interop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a native method to a function imported by the compiled module: name is the import's name
 * and module its namespace.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Import {
    /**
     * Required, unlike module, which defaults to empty.
     */
    String name();

    /**
     * Empty when the call is not bound to a host namespace, e.g. a function the code generator
     * supplies itself.
     */
    String module() default "";
}
