/*
 * Enumerates two address modes as plain constants that hold no state.
 */
package com.pelrilia.antchain.myjava.backend.wasm.binary;

public enum AddressMode {
    ADDRESS_32,
    ADDRESS_64;
}
