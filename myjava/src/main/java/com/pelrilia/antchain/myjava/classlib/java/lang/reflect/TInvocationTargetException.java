package com.pelrilia.antchain.myjava.classlib.java.lang.reflect;

/**
 * Checked: a reflectively called member threw.
 */
public class TInvocationTargetException extends Exception {
}
