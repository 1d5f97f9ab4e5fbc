/*
 * Declares a public class with no fields, methods or explicit constructor.
 */
package com.pelrilia.antchain.myjava.backend.wasm.transformation;

public class IndirectCallTraceTransformation {
}
