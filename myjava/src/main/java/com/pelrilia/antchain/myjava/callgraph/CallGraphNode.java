/*
 * Declares a per-method node exposing its graph, its MethodReference, two CallSite collections
 * (getCallSites and getCallerCallSites) and its FieldAccessSite collection.
 */
package com.pelrilia.antchain.myjava.callgraph;

import com.pelrilia.antchain.myjava.model.MethodReference;

import java.util.Collection;

public interface CallGraphNode {
    CallGraph getGraph();

    MethodReference getMethod();

    Collection<? extends CallSite> getCallSites();

    Collection<? extends CallSite> getCallerCallSites();

    Collection<? extends FieldAccessSite> getFieldAccessSites();
}
