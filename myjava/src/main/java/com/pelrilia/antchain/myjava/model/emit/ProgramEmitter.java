package com.pelrilia.antchain.myjava.model.emit;

import com.pelrilia.antchain.myjava.model.ClassHierarchy;
import com.pelrilia.antchain.myjava.model.MethodHolder;
import com.pelrilia.antchain.myjava.model.Program;
import com.pelrilia.antchain.myjava.model.ValueType;

/**
 * Appends instructions to a new Program that create() sets as a method's body.
 */
public final class ProgramEmitter {
    private final Program program;

    /**
     * Private, so emitters come only from create.
     */
    private ProgramEmitter(Program program) {
        this.program = program;
    }

    /**
     * Replaces the method's program with an empty one. The hierarchy is not consulted: a null
     * constant and a return need no class lookup.
     */
    public static ProgramEmitter create(MethodHolder method, ClassHierarchy hierarchy) {
        Program program = new Program();
        // Any previous program of the method is dropped before an instruction is added.
        method.setProgram(program);
        return new ProgramEmitter(program);
    }

    /**
     * Emits a null constant of the given type into a new variable.
     */
    public ValueEmitter constantNull(Class<?> type) {
        Program.Variable variable = program.createVariable();
        // The new variable's index is the number of variables created before it in this program.
        program.addInstruction(new Program.NullConstantInstruction(variable, ValueType.parse(type)));
        return new ValueEmitter(program, variable);
    }
}
