package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

/**
 * A trap: execution never continues past it.
 */
public class WasmUnreachable extends WasmExpression {
}
