package com.pelrilia.antchain.myjava.classlib.java.lang.reflect;

/**
 * Named by TArray's native methods as the class that works out their dependencies.
 */
public class ArrayNativeGenerator {
}
