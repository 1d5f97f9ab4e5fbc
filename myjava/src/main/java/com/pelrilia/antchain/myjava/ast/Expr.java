package com.pelrilia.antchain.myjava.ast;

/**
 * An expression node of a method's AST.
 */
public abstract class Expr {
}
