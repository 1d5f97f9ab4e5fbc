package com.pelrilia.antchain.myjava.runtime;

/**
 * Checked failure of a host call or of decoding, with the host's error code. errCode is not final
 * because MychainLib reuses one instance per storage call and overwrites the code on each failure.
 */
public class ContractException extends Exception {
    /**
     * Package-private: only this package reads or sets it.
     */
    int errCode;

    public ContractException(int code, String msg) {
        super(msg);
        this.errCode = code;
    }

    /**
     * Without a host code the generic failure code 1 is used.
     */
    public ContractException(String msg) {
        this(1, msg);
    }
}
