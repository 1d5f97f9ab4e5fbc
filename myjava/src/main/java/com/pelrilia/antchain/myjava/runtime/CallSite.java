/*
 * Native structure named TeaVM_CallSite that pairs a call site's location with firstHandler, which
 * can start a chain of handlers followed through ExceptionHandler.next.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.NoMetadata;
import com.pelrilia.antchain.myjava.interop.Structure;
import com.pelrilia.antchain.myjava.interop.c.Name;
import com.pelrilia.antchain.myjava.interop.c.Native;

@Native
@Name("TeaVM_CallSite")
@NoMetadata
public class CallSite extends Structure {
    public ExceptionHandler firstHandler;
    public CallSiteLocation location;
}
