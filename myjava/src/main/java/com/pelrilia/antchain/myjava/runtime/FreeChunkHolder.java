/*
 * Package-private structure whose single field holds a reference to a FreeChunk.
 */
package com.pelrilia.antchain.myjava.runtime;

import com.pelrilia.antchain.myjava.interop.Structure;

class FreeChunkHolder extends Structure {
    FreeChunk value;
}
