package com.pelrilia.antchain.myjava.model;

/**
 * Handed to the class readers of one build, so that they share one instance.
 */
public class ReferenceCache {
}
