package com.pelrilia.antchain.myjava.model;

/**
 * Names one field of one class.
 */
public class FieldReference {
}
