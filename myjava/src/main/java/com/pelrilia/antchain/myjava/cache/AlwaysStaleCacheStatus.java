/*
 * A singleton CacheStatus whose two checks return true for any class name or method given. The
 * private constructor leaves INSTANCE as the way to obtain one.
 */
package com.pelrilia.antchain.myjava.cache;

import com.pelrilia.antchain.myjava.model.MethodReference;

public class AlwaysStaleCacheStatus implements CacheStatus {
    public static final AlwaysStaleCacheStatus INSTANCE = new AlwaysStaleCacheStatus();

    private AlwaysStaleCacheStatus() {
    }

    @Override
    public boolean isStaleClass(String className) {
        return true;
    }

    @Override
    public boolean isStaleMethod(MethodReference method) {
        return true;
    }
}
