/*
 * Declares a call site that gives its called nodes, its caller nodes, and its text locations as
 * seen from a given caller node.
 */
package com.pelrilia.antchain.myjava.callgraph;

import com.pelrilia.antchain.myjava.model.TextLocation;

import java.util.Collection;

public interface CallSite {
    Collection<? extends TextLocation> getLocations(CallGraphNode caller);

    Collection<? extends CallGraphNode> getCalledMethods();

    Collection<? extends CallGraphNode> getCallers();
}
