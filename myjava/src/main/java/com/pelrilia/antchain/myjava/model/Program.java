package com.pelrilia.antchain.myjava.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A method body made of one basic block: its variables and its instructions in execution order.
 */
public class Program {
    /**
     * Each variable's index equals its position in this list, because createVariable numbers
     * variables by the list's size.
     */
    private final List<Variable> variables = new ArrayList<>();
    private final List<Instruction> instructions = new ArrayList<>();

    public Variable createVariable() {
        Variable variable = new Variable(variables.size());
        variables.add(variable);
        return variable;
    }

    public List<Variable> getVariables() {
        // A read-only view that still shows variables created later.
        return Collections.unmodifiableList(variables);
    }

    public void addInstruction(Instruction instruction) {
        instructions.add(instruction);
    }

    public List<Instruction> getInstructions() {
        return Collections.unmodifiableList(instructions);
    }

    /**
     * A local variable of the program, numbered in creation order.
     */
    public static final class Variable {
        private final int index;

        /**
         * Package-private, so only createVariable makes variables and indexes stay dense from 0.
         */
        Variable(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * One step of the basic block.
     */
    public abstract static class Instruction {
        /**
         * The private constructor means the only subclasses are the ones nested in Program.
         */
        private Instruction() {
        }
    }

    /**
     * Stores null, of the given type, in the receiver variable.
     */
    public static final class NullConstantInstruction extends Instruction {
        private final Variable receiver;
        private final ValueType type;

        public NullConstantInstruction(Variable receiver, ValueType type) {
            this.receiver = receiver;
            this.type = type;
        }

        public Variable getReceiver() {
            return receiver;
        }

        public ValueType getType() {
            return type;
        }
    }

    /**
     * Leaves the method, returning the value of the given variable.
     */
    public static final class ExitInstruction extends Instruction {
        private final Variable valueToReturn;

        public ExitInstruction(Variable valueToReturn) {
            this.valueToReturn = valueToReturn;
        }

        public Variable getValueToReturn() {
            return valueToReturn;
        }
    }
}
