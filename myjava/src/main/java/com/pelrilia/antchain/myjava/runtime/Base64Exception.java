/*
 * Checked exception that carries only a message string, passed unchanged to Exception.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.NoMetadata;

@NoMetadata
public class Base64Exception extends Exception {
    public Base64Exception(String msg) {
        super(msg);
    }
}
