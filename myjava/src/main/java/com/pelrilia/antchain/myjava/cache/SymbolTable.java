/*
 * Declares at, which maps an int index to a String, and lookup, which maps a String to an int.
 */
package com.pelrilia.antchain.myjava.cache;

public interface SymbolTable {
    String at(int index);

    int lookup(String key);
}
