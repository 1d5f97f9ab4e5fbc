/*
 * Declares one field access: its text location, its callee node and the field it reaches.
 */
package com.pelrilia.antchain.myjava.callgraph;

import com.pelrilia.antchain.myjava.model.FieldReference;
import com.pelrilia.antchain.myjava.model.TextLocation;

public interface FieldAccessSite {
    TextLocation getLocation();

    CallGraphNode getCallee();

    FieldReference getField();
}
