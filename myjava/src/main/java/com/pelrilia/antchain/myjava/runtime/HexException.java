/*
 * Checked exception that carries only a message string, passed unchanged to Exception.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.NoMetadata;

@NoMetadata
public class HexException extends Exception {
    public HexException(String msg) {
        super(msg);
    }
}
