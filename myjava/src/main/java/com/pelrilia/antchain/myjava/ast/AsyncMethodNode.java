package com.pelrilia.antchain.myjava.ast;

/**
 * The AST of an async method, cached apart from regular ones.
 */
public class AsyncMethodNode {
}
