/*
 * Declares write-side calls keyed by class name or MethodReference: mark the item no-cache, or add
 * dependency names to it as varargs.
 */
package com.pelrilia.antchain.myjava.cache;

import com.pelrilia.antchain.myjava.model.MethodReference;

public interface IncrementalDependencyRegistration {
    public void setNoCache(String className);

    public void setNoCache(MethodReference method);

    public void addDependencies(String className, String... dependencies);

    public void addDependencies(MethodReference method, String... dependencies);
}
