package com.pelrilia.antchain.myjava.classlib.java.lang;

/**
 * The class library's root object; a compiled module uses it as java.lang.Object.
 */
public class TObject {
}
