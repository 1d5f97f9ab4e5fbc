/*
 * Finds a class by asking a fixed list of sources in order and returning the first non-null
 * ClassHolder. Each hit is remembered in a HashMap, so later lookups of the same name skip the
 * search.
 */
package com.pelrilia.antchain.myjava.parsing;

import com.pelrilia.antchain.myjava.model.ClassHolder;
import com.pelrilia.antchain.myjava.model.ClassHolderSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositeClassHolderSource implements ClassHolderSource {
    private List<ClassHolderSource> innerSources;
    private Map<String, ClassHolder> cache = new HashMap<>();

    public CompositeClassHolderSource(List<ClassHolderSource> innerSources) {
        // Copies the list so later changes to the caller's list do not alter the search order.
        this.innerSources = new ArrayList<>(innerSources);
    }

    @Override
    public ClassHolder get(String name) {
        return cache.computeIfAbsent(name, n -> {
            for (ClassHolderSource inner : innerSources) {
                ClassHolder cls = inner.get(n);
                if (cls != null) {
                    return cls;
                }
            }
            // computeIfAbsent stores nothing when the function returns null, so a name no source
            // knows is searched again on every call.
            return null;
        });
    }
}
