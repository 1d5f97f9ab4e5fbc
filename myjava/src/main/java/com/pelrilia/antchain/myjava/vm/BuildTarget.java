package com.pelrilia.antchain.myjava.vm;

/**
 * Where a build writes its output, handed to renderer listeners.
 */
public interface BuildTarget {
}
