/*
 * Declares read-side queries keyed by class name or MethodReference: whether the item is marked
 * no-cache, and its dependency names.
 */
package com.pelrilia.antchain.myjava.cache;

import com.pelrilia.antchain.myjava.model.MethodReference;

public interface IncrementalDependencyProvider {
    public boolean isNoCache(String className);

    public boolean isNoCache(MethodReference method);

    public String[] getDependencies(String className);

    public String[] getDependencies(MethodReference method);
}
