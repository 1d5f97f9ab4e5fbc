package com.pelrilia.antchain.myjava.common;

/**
 * Something that services can be registered with and looked up from.
 */
public interface ServiceRepository {
}
