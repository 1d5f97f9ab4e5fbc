/*
 * Mutable holder for a single int code, kept in a public field.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.NoMetadata;

@NoMetadata
public class HostApiCode {
    public int code;
}
