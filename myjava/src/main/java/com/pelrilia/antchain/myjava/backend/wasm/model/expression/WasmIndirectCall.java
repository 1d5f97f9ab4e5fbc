package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

import com.pelrilia.antchain.myjava.backend.wasm.model.WasmType;

import java.util.ArrayList;
import java.util.List;

/**
 * A call through the function table: the selector gives the table index, the parameter types and
 * return type (null for none) give the expected signature.
 */
public class WasmIndirectCall extends WasmExpression {
    private final WasmExpression selector;
    /**
     * Starts empty and is filled by the caller after construction, one type per argument, in
     * argument order.
     */
    private final List<WasmType> parameterTypes = new ArrayList<>();
    /**
     * Stays null until setReturnType is called.
     */
    private WasmType returnType;
    /**
     * Argument i goes with parameter type i; nothing here checks that the two lists have the same
     * length.
     */
    private final List<WasmExpression> arguments = new ArrayList<>();

    public WasmIndirectCall(WasmExpression selector) {
        this.selector = selector;
    }

    public WasmExpression getSelector() {
        return selector;
    }

    public List<WasmType> getParameterTypes() {
        return parameterTypes;
    }

    public WasmType getReturnType() {
        return returnType;
    }

    public void setReturnType(WasmType returnType) {
        this.returnType = returnType;
    }

    public List<WasmExpression> getArguments() {
        return arguments;
    }
}
