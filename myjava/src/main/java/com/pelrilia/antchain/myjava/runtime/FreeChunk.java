/*
 * Structure with two int fields, a class reference and a size, marked @StaticInit.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.StaticInit;
import com.pelrilia.antchain.myjava.interop.Structure;

@StaticInit
public class FreeChunk extends Structure {
    public int classReference;
    public int size;
}
