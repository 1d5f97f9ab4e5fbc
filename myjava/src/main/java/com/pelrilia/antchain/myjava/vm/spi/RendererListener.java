/*
 * Callback pair: begin receives the BuildTarget, complete takes nothing, and either may throw
 * IOException.
 */
package com.pelrilia.antchain.myjava.vm.spi;

import com.pelrilia.antchain.myjava.vm.BuildTarget;

import java.io.IOException;

public interface RendererListener {
    void begin(BuildTarget target) throws IOException;

    void complete() throws IOException;
}
