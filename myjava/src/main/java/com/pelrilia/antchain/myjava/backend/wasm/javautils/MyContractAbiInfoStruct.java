package com.pelrilia.antchain.myjava.backend.wasm.javautils;

/**
 * A struct type entry of the ABI. The contract ABI lists no structs, so an entry holds nothing.
 */
public class MyContractAbiInfoStruct {
}
