/*
 * A singleton ProgramCache that keeps nothing. store ignores all its arguments and never calls the
 * usedMembers supplier, and get returns null for every method and status.
 */
package com.pelrilia.antchain.myjava.cache;

import com.pelrilia.antchain.myjava.model.MethodReference;
import com.pelrilia.antchain.myjava.model.Program;
import com.pelrilia.antchain.myjava.model.ProgramCache;

import java.util.function.Supplier;

public class EmptyProgramCache implements ProgramCache {
    public static final EmptyProgramCache INSTANCE = new EmptyProgramCache();

    private EmptyProgramCache() {
    }

    @Override
    public Program get(MethodReference methodRef, CacheStatus cacheStatus) {
        return null;
    }

    @Override
    public void store(MethodReference methodRef, Program program, Supplier<String[]> usedMembers) {
    }
}
