package com.pelrilia.antchain.myjava.runtime;

import java.util.Arrays;

/**
 * A 32-byte account or contract id. Two ids are equal when their bytes are.
 */
public final class Identity {
    private final byte[] data;

    /**
     * Keeps the given array, not a copy.
     */
    public Identity(byte[] data) {
        this.data = data;
    }

    /**
     * Returns the stored array itself. Changing its contents changes this id's equals and hashCode
     * results.
     */
    public byte[] getData() {
        return data;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Identity && Arrays.equals(data, ((Identity) obj).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
