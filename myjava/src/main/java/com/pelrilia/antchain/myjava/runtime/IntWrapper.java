/*
 * Mutable box around one int; through a shared reference, another method can change the value.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.NoMetadata;

@NoMetadata
public class IntWrapper {
    public int value;

    public IntWrapper(int value) {
        this.value = value;
    }
}
