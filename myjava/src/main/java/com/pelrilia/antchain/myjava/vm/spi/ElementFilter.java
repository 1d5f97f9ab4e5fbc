/*
 * Predicate interface that answers separately whether a class name, a method reference and a field
 * reference are each accepted.
 */
package com.pelrilia.antchain.myjava.vm.spi;

import com.pelrilia.antchain.myjava.model.FieldReference;
import com.pelrilia.antchain.myjava.model.MethodReference;

public interface ElementFilter {
    boolean acceptClass(String className);

    boolean acceptMethod(MethodReference method);

    boolean acceptField(FieldReference field);
}
