/*
 * Declares a cache of method trees keyed by MethodReference, with separate get and store pairs for
 * AstCacheEntry and AsyncMethodNode. Each get takes a CacheStatus, and each store takes a supplier
 * of used member names.
 */
package com.pelrilia.antchain.myjava.cache;

import com.pelrilia.antchain.myjava.ast.AsyncMethodNode;
import com.pelrilia.antchain.myjava.model.MethodReference;

import java.util.function.Supplier;

public interface MethodNodeCache {
    AstCacheEntry get(MethodReference methodRef, CacheStatus cacheStatus);

    void store(MethodReference methodRef, AstCacheEntry entry, Supplier<String[]> usedMembers);

    AsyncMethodNode getAsync(MethodReference methodRef, CacheStatus cacheStatus);

    void storeAsync(MethodReference methodRef, AsyncMethodNode node, Supplier<String[]> usedMembers);
}
