/*
 * Native structure for one exception handler entry: an int id, a RuntimeClass reference, and next,
 * which links handlers into a singly linked list.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.NoMetadata;
import com.pelrilia.antchain.myjava.interop.Structure;
import com.pelrilia.antchain.myjava.interop.c.Name;
import com.pelrilia.antchain.myjava.interop.c.Native;

@Native
@Name("TeaVM_ExceptionHandler")
@NoMetadata
public class ExceptionHandler extends Structure {
    public int id;
    public RuntimeClass exceptionClass;
    public ExceptionHandler next;
}
