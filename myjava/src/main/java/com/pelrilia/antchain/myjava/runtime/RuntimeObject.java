package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.Structure;

/**
 * The header every object starts with: its class's address, then its hash code. sizeOf of this
 * class is the header size, so the header's fields must stay as they are even where unread.
 */
public class RuntimeObject extends Structure {
    public int classReference;
    /**
     * Removing this field would shrink the header and move where every object body starts.
     */
    public int hashCode;
}
