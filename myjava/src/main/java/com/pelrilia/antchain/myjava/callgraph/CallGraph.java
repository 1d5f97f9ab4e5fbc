/*
 * Declares a call graph that is queried by method for its node and by field for its access sites.
 */
package com.pelrilia.antchain.myjava.callgraph;

import com.pelrilia.antchain.myjava.model.FieldReference;
import com.pelrilia.antchain.myjava.model.MethodReference;

import java.util.Collection;

public interface CallGraph {
    CallGraphNode getNode(MethodReference method);

    Collection<? extends FieldAccessSite> getFieldAccess(FieldReference field);
}
