/*
 * Gives RendererListener empty begin and complete bodies, so a subclass overrides only the
 * callback it needs.
 */
package com.pelrilia.antchain.myjava.vm.spi;

import com.pelrilia.antchain.myjava.vm.BuildTarget;

import java.io.IOException;

public abstract class AbstractRendererListener implements RendererListener {
    @Override
    public void begin(BuildTarget buildTarget) throws IOException {
    }

    @Override
    public void complete() throws IOException {
    }
}
