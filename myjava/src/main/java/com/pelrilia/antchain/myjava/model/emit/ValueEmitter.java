package com.pelrilia.antchain.myjava.model.emit;

import com.pelrilia.antchain.myjava.model.Program;

/**
 * A variable just emitted by a ProgramEmitter, and what can be emitted with it.
 */
public final class ValueEmitter {
    private final Program program;
    private final Program.Variable variable;

    /**
     * Package-private: only ProgramEmitter hands these out, paired with the program that owns the
     * variable.
     */
    ValueEmitter(Program program, Program.Variable variable) {
        this.program = program;
        this.variable = variable;
    }

    /**
     * Emits a return of this value.
     */
    public void returnValue() {
        program.addInstruction(new Program.ExitInstruction(variable));
    }
}
