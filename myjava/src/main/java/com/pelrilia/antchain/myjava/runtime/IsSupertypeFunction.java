/*
 * Function type whose unmanaged apply method takes a RuntimeClass and returns a boolean, acting as
 * a predicate on classes.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.Function;
import com.pelrilia.antchain.myjava.interop.Unmanaged;

public abstract class IsSupertypeFunction extends Function {
    @Unmanaged
    public abstract boolean apply(RuntimeClass cls);
}
