package com.pelrilia.antchain.myjava.cache;

import com.pelrilia.antchain.myjava.model.MethodReference;

/**
 * AlwaysStaleCacheStatus is an implementation that answers true for every query.
 */
public interface CacheStatus {
    /**
     * 给定的类是否在 classpath 上改动了
     */
    boolean isStaleClass(String cls);

    /**
     * 给定的方法是否在 classpath 上改动了
     */
    boolean isStaleMethod(MethodReference methodRef);
}
