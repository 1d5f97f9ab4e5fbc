/*
 * Checks the no-op cache parts: AlwaysStaleCacheStatus reports the asked class and method as
 * stale, and EmptyProgramCache keeps nothing.
 */
package com.pelrilia.antchain.myjava.cache;

import com.pelrilia.antchain.myjava.model.MethodReference;
import com.pelrilia.antchain.myjava.model.Program;
import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CacheStubsTest {
    @Test
    public void staleStatusAndEmptyCacheKeepNothing() {
        MethodReference method = new MethodReference(String.class, "length", int.class);
        assertTrue(AlwaysStaleCacheStatus.INSTANCE.isStaleClass("java.lang.String"));
        assertTrue(AlwaysStaleCacheStatus.INSTANCE.isStaleMethod(method));

        // store must not call its supplier of used members, and the lambda's fail enforces that.
        EmptyProgramCache.INSTANCE.store(method, new Program(), () -> {
            fail("usedMembers must not be computed");
            return null;
        });
        // Even right after a store, get finds nothing and returns null.
        assertNull(EmptyProgramCache.INSTANCE.get(method, AlwaysStaleCacheStatus.INSTANCE));
    }
}
