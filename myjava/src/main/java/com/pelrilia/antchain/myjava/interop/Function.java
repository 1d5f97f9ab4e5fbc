package com.pelrilia.antchain.myjava.interop;

/**
 * Base of the classes that stand for a function reference: a subclass declares the single
 * abstract method through which the referenced function is called.
 */
public abstract class Function {
}
