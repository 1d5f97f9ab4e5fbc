package com.pelrilia.antchain.myjava.model;

/**
 * The classes a build knows of, as handed to a ProgramEmitter.
 */
public interface ClassHierarchy {
}
