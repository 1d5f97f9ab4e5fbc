package com.pelrilia.antchain.myjava.dependency;

/**
 * Told about classes, methods and fields as dependency analysis reaches them.
 */
public interface DependencyListener {
}
