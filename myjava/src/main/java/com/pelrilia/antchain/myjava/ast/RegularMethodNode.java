package com.pelrilia.antchain.myjava.ast;

/**
 * The AST of an ordinary (not async) method.
 */
public class RegularMethodNode {
}
