package com.pelrilia.antchain.myjava.backend.wasm.model.expression;

import com.pelrilia.antchain.myjava.backend.wasm.model.WasmType;

import java.util.ArrayList;
import java.util.List;

/**
 * A block or, when loop is set, a loop; its value is the last body expression's, of the block's
 * type (null for a block that yields nothing).
 */
public class WasmBlock extends WasmExpression {
    private final boolean loop;
    /**
     * Unlike loop this can change after construction; null means the block yields no value.
     */
    private WasmType type;
    /**
     * Live list: callers append body expressions in execution order.
     */
    private final List<WasmExpression> body = new ArrayList<>();

    public WasmBlock(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public WasmType getType() {
        return type;
    }

    public void setType(WasmType type) {
        this.type = type;
    }

    public List<WasmExpression> getBody() {
        return body;
    }
}
