package com.pelrilia.antchain.myjava.model;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A loaded class: its name and its methods, kept in declaration order.
 */
public class ClassHolder {
    private final String name;
    /**
     * Keyed by descriptor: adding a method with a descriptor already present replaces it and keeps
     * the first one's position.
     */
    private final Map<MethodDescriptor, MethodHolder> methods = new LinkedHashMap<>();

    public ClassHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addMethod(MethodHolder method) {
        methods.put(method.getDescriptor(), method);
    }

    /**
     * Null when the class declares no method with this descriptor.
     */
    public MethodHolder getMethod(MethodDescriptor descriptor) {
        return methods.get(descriptor);
    }

    public Collection<MethodHolder> getMethods() {
        // A live view in declaration order that shows later addMethod calls.
        return methods.values();
    }
}
