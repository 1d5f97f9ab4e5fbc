package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.Structure;

/**
 * The method a call site lies in, as the runtime's native code describes it.
 */
public class MethodLocation extends Structure {
}
