package com.pelrilia.antchain.myjava.classlib.java.lang.reflect;

/**
 * A type parameter declared by D.
 */
public interface TTypeVariable<D> {
}
