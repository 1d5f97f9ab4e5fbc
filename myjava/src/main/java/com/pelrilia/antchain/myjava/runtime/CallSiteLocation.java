/*
 * Native structure recording where a call site sits: its method and line number, plus a
 * package-private next link to another CallSiteLocation, so locations can form a chain.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.NoMetadata;
import com.pelrilia.antchain.myjava.interop.Structure;
import com.pelrilia.antchain.myjava.interop.c.Name;
import com.pelrilia.antchain.myjava.interop.c.Native;

@Native
@Name("TeaVM_CallSiteLocation")
@NoMetadata
public class CallSiteLocation extends Structure {
    public MethodLocation method;
    public int lineNumber;

    CallSiteLocation next;
}
