package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

import java.util.ArrayList;
import java.util.List;

/**
 * A direct call of a function by name, imported from the host or defined in the module, with its
 * arguments in order.
 */
public class WasmCall extends WasmExpression {
    private final String functionName;
    /**
     * False when the one-argument constructor is used, until setImported changes it.
     */
    private boolean imported;
    /**
     * Callers append arguments in call order.
     */
    private final List<WasmExpression> arguments = new ArrayList<>();

    public WasmCall(String functionName) {
        this.functionName = functionName;
    }

    public WasmCall(String functionName, boolean imported) {
        this.functionName = functionName;
        this.imported = imported;
    }

    public String getFunctionName() {
        return functionName;
    }

    public boolean isImported() {
        return imported;
    }

    public void setImported(boolean imported) {
        this.imported = imported;
    }

    public List<WasmExpression> getArguments() {
        return arguments;
    }
}
