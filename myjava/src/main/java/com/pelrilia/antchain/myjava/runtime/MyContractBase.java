package com.pelrilia.antchain.myjava.runtime;

/**
 * The class a contract extends; its instance is what the entry point dispatches calls to.
 */
public class MyContractBase {
}
