/*
 * Checks that the HostApis table gives each host import its namespace, name and the Wasm value
 * types of its parameters and results; find scans ALL_HOSTAPIS for the pair and the test compares
 * the lists' printed form.
 */
package com.pelrilia.antchain.myjava.backend.wasm;

import static org.junit.Assert.assertEquals;

import com.pelrilia.antchain.myjava.backend.wasm.HostApis.HostApiBaseInfo;

import org.junit.Test;

public class HostApisTest {
    private static HostApiBaseInfo find(String namespace, String name) {
        for (HostApiBaseInfo info : HostApis.ALL_HOSTAPIS) {
            if (info.getNamespace().equals(namespace) && info.getName().equals(name)) {
                return info;
            }
        }
        // A pair absent from the table fails the test with "namespace.name" as its message.
        throw new AssertionError(namespace + "." + name);
    }

    @Test
    public void tableGivesEachImportsSignature() {
        HostApiBaseInfo callContract = find("env", "CallContract");
        assertEquals("[I32, I32, I32, I32, I64, I64, I32, I32]", callContract.getParams().toString());
        assertEquals("[I32]", callContract.getResults().toString());

        HostApiBaseInfo free = find("myjavaHeapTrace", "memory_trace_free");
        assertEquals("[I32, I32]", free.getParams().toString());
        assertEquals("[]", free.getResults().toString());
    }
}
