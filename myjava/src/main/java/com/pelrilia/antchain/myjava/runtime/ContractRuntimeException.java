package com.pelrilia.antchain.myjava.runtime;

/**
 * Unchecked counterpart of ContractException, for failures that callers are not made to declare.
 */
public class ContractRuntimeException extends RuntimeException {
    /**
     * Final, unlike ContractException.errCode, so each instance keeps the code it was made with.
     */
    final int errCode;

    public ContractRuntimeException(int code, String msg) {
        super(msg);
        this.errCode = code;
    }

    /**
     * Without a host code the generic failure code 1 is used.
     */
    public ContractRuntimeException(String msg) {
        this(1, msg);
    }
}
