package com.pelrilia.antchain.myjava.runtime;

/**
 * Throws a prepared exception from code that has no throw statement of its own.
 */
public final class ExceptionHandling {
    private ExceptionHandling() {
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked exception passes through
     * unchanged without the caller declaring it; callers still declare it for their own callers.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Throwable> void throwException(Throwable exception) throws T {
        // The cast is erased at run time, so it cannot fail. The same exception object is thrown
        // unchanged.
        throw (T) exception;
    }
}
