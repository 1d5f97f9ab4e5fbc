package com.pelrilia.antchain.myjava.model;

/**
 * A place in a source file.
 */
public class TextLocation {
}
