/*
 * Holds a method name and a signature array whose last entry is the result type and whose earlier
 * entries are the parameters. The constructors build or derive that array, the accessors split it
 * back into parameters and result, and equality, hashing and the text form all use the name
 * together with the whole signature.
 */
package com.pelrilia.antchain.myjava.model;

import java.util.Arrays;

/**
 * A method's name with its signature: the parameter types, then the result type last.
 */
public class MethodDescriptor {
    private final String name;
    private final ValueType[] signature;

    public MethodDescriptor(String name, ValueType... signature) {
        // An empty array is rejected because getResultType always reads the last element;
        // ("toString", String.class) is the smallest valid case, with zero parameters and result
        // String.
        if (signature.length == 0) {
            throw new IllegalArgumentException("signature must hold at least the result type");
        }
        this.name = name;
        // Cloning keeps later writes to the caller's varargs array from changing this descriptor.
        this.signature = signature.clone();
    }

    public MethodDescriptor(String name, Class<?>... signature) {
        this(name, parseAll(signature));
    }

    private static ValueType[] parseAll(Class<?>[] classes) {
        ValueType[] types = new ValueType[classes.length];
        for (int i = 0; i < classes.length; ++i) {
            types[i] = ValueType.parse(classes[i]);
        }
        return types;
    }

    public String getName() {
        return name;
    }

    public ValueType[] getParameterTypes() {
        // Drops the last slot, so a signature (I, V) gives a one-element array [I].
        return Arrays.copyOf(signature, signature.length - 1);
    }

    public ValueType parameterType(int index) {
        if (index >= signature.length - 1) {
            throw new IndexOutOfBoundsException("parameter " + index + " of " + this);
        }
        return signature[index];
    }

    public ValueType getResultType() {
        return signature[signature.length - 1];
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MethodDescriptor)) {
            return false;
        }
        MethodDescriptor other = (MethodDescriptor) obj;
        // Each ValueType is compared through its equals, which compares descriptor text.
        return name.equals(other.name) && Arrays.equals(signature, other.signature);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + Arrays.hashCode(signature);
    }

    /**
     * The name followed by the JVM method descriptor, for example "get(I)Ljava/lang/Object;".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < signature.length - 1; ++i) {
            sb.append(signature[i]);
        }
        return sb.append(')').append(getResultType()).toString();
    }
}
