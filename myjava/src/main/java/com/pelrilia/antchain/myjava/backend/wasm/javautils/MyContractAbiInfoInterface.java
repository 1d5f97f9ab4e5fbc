package com.pelrilia.antchain.myjava.backend.wasm.javautils;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelrilia.antchain.myjava.model.MethodReader;
import com.pelrilia.antchain.myjava.model.ValueType;

import java.util.ArrayList;
import java.util.List;

/**
 * One callable interface of a contract: its name, and the ABI type names of its parameters in
 * order and of its result (none for void). The method it describes stays out of the JSON.
 */
public class MyContractAbiInfoInterface {
    private String name;
    /**
     * Kept so the describing method travels with its ABI entry, but serialize = false keeps it out
     * of the JSON.
     */
    @JSONField(serialize = false)
    private MethodReader method;
    private List<String> inputs = new ArrayList<>();
    /**
     * Holds at most one entry, and none for a void result.
     */
    private List<String> outputs = new ArrayList<>();

    /**
     * Throws when a parameter or the result has no ABI type name.
     */
    public MyContractAbiInfoInterface(MethodReader method) throws AbiParamTypeException {
        this.name = method.getName();
        this.method = method;
        for (ValueType parameterType : method.getParameterTypes()) {
            // Inputs follow the method's parameter order, so ABI callers must pass arguments in
            // that order.
            inputs.add(MyContractAbiUtils.valueTypeToAbiTypeName(parameterType));
        }
        // valueTypeToAbiTypeName gives null for void, which has no output
        String output = MyContractAbiUtils.valueTypeToAbiTypeName(method.getResultType());
        if (output != null) {
            outputs.add(output);
        }
    }

    public String getName() {
        return name;
    }

    public MethodReader getMethod() {
        return method;
    }

    /**
     * Returns the live list, so callers can change the entry's inputs.
     */
    public List<String> getInputs() {
        return inputs;
    }

    public List<String> getOutputs() {
        return outputs;
    }
}
