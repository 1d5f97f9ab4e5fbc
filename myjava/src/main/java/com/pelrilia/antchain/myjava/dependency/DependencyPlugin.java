package com.pelrilia.antchain.myjava.dependency;

/**
 * Adds dependencies for the one method it is registered for.
 */
public interface DependencyPlugin {
}
