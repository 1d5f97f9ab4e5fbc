/*
 * Pairs a class name with a MethodDescriptor. Two references are equal only when both parts are
 * equal, and toString joins them with a dot, e.g. "java.util.List.get(I)Ljava/lang/Object;".
 */
package com.pelrilia.antchain.myjava.model;

/**
 * Names one method of one class: the class name and the method's descriptor.
 */
public class MethodReference {
    private final String className;
    private final MethodDescriptor descriptor;

    public MethodReference(String className, MethodDescriptor descriptor) {
        this.className = className;
        this.descriptor = descriptor;
    }

    /**
     * The last class of signature is the return type.
     */
    public MethodReference(Class<?> cls, String name, Class<?>... signature) {
        // Class.getName gives the binary name, so a nested class appears with '$'. An empty
        // signature makes MethodDescriptor throw IllegalArgumentException.
        this(cls.getName(), new MethodDescriptor(name, signature));
    }

    public String getClassName() {
        return className;
    }

    public String getName() {
        return descriptor.getName();
    }

    public MethodDescriptor getDescriptor() {
        return descriptor;
    }

    public ValueType parameterType(int index) {
        // The bounds check happens in the descriptor, which throws when index reaches the
        // result-type slot.
        return descriptor.parameterType(index);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MethodReference && className.equals(((MethodReference) obj).className)
                && descriptor.equals(((MethodReference) obj).descriptor);
    }

    @Override
    public int hashCode() {
        // Combines the same two parts that equals compares, so equal references hash alike.
        return className.hashCode() * 31 + descriptor.hashCode();
    }

    @Override
    public String toString() {
        return className + "." + descriptor;
    }
}
