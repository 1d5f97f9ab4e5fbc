/*
 * Pairs a RegularMethodNode with its ControlFlowEntry array in two public, mutable fields, stored
 * by reference without copying.
 */
package com.pelrilia.antchain.myjava.cache;

import com.pelrilia.antchain.myjava.ast.ControlFlowEntry;
import com.pelrilia.antchain.myjava.ast.RegularMethodNode;

public class AstCacheEntry {
    public RegularMethodNode method;
    public ControlFlowEntry[] cfg;

    public AstCacheEntry(RegularMethodNode method, ControlFlowEntry[] cfg) {
        this.method = method;
        this.cfg = cfg;
    }
}
