/*
 * Mutable box around one long; through a shared reference, another method can change the value.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.NoMetadata;

@NoMetadata
public class LongWrapper {
    public long value;

    public LongWrapper(long value) {
        this.value = value;
    }
}
