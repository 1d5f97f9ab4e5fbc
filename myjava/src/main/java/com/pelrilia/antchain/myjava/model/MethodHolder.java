package com.pelrilia.antchain.myjava.model;

/**
 * A method of a ClassHolder: its descriptor, its access modifiers (java.lang.reflect.Modifier bits,
 * plus the class file's ACC_SYNTHETIC bit) and the program of its body, if one has been set.
 */
public class MethodHolder implements MethodReader {
    private final MethodDescriptor descriptor;
    /**
     * Stored as given. ResourceClassHolderMapper has already cleared the bits that no method
     * modifier uses.
     */
    private final int modifiers;
    /**
     * Null until setProgram is called. ProgramEmitter.create sets a fresh program here.
     */
    private Program program;

    public MethodHolder(MethodDescriptor descriptor, int modifiers) {
        this.descriptor = descriptor;
        this.modifiers = modifiers;
    }

    public MethodDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public String getName() {
        return descriptor.getName();
    }

    @Override
    public ValueType[] getParameterTypes() {
        return descriptor.getParameterTypes();
    }

    @Override
    public ValueType getResultType() {
        return descriptor.getResultType();
    }

    public int getModifiers() {
        return modifiers;
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }
}
