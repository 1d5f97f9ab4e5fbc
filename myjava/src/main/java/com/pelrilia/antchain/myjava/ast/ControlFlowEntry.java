package com.pelrilia.antchain.myjava.ast;

/**
 * An entry of a method's control-flow graph, as cached next to its AST.
 */
public class ControlFlowEntry {
}
