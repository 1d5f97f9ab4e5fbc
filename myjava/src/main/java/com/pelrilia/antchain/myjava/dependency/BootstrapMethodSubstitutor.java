package com.pelrilia.antchain.myjava.dependency;

/**
 * Replaces an invokedynamic call site whose bootstrap method it is registered for.
 */
public interface BootstrapMethodSubstitutor {
}
