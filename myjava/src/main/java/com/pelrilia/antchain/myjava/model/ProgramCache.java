package com.pelrilia.antchain.myjava.model;

import com.pelrilia.antchain.myjava.cache.CacheStatus;

import java.util.function.Supplier;

/**
 * Keeps method programs between builds; get returns null when no usable program is stored.
 */
public interface ProgramCache {
    Program get(MethodReference method, CacheStatus status);

    /**
     * usedMembers comes as a Supplier, so an implementation can skip building the array.
     */
    void store(MethodReference method, Program program, Supplier<String[]> usedMembers);
}
