package com.pelrilia.antchain.myjava.classlib.java.lang;

/**
 * Checked: the class cannot be instantiated.
 */
public class TInstantiationException extends Exception {
}
