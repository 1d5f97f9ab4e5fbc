/*
 * Checks DateTimeZoneProviderPatch, which gives a detectTimezone method a body that returns null.
 * The first test loads the compiled DateTimeZoneProvider, whose method is native and has no
 * program, and patches it. The second test builds class holders by hand to show which combinations
 * of class name and signature get changed. assertReturnsNull checks the exact shape of the
 * generated program.
 */
package com.pelrilia.antchain.myjava.classlib.impl.tz;

import com.pelrilia.antchain.myjava.model.ClassHierarchy;
import com.pelrilia.antchain.myjava.model.ClassHolder;
import com.pelrilia.antchain.myjava.model.ClassHolderTransformerContext;
import com.pelrilia.antchain.myjava.model.MethodDescriptor;
import com.pelrilia.antchain.myjava.model.MethodHolder;
import com.pelrilia.antchain.myjava.model.Program;
import com.pelrilia.antchain.myjava.model.ReferenceCache;
import com.pelrilia.antchain.myjava.model.ValueType;
import com.pelrilia.antchain.myjava.parsing.DirectoryClasspathClassHolderSource;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class DateTimeZoneProviderPatchTest {
    /**
     * The context hands out an empty anonymous ClassHierarchy, which is enough for transformClass
     * in these tests.
     */
    private final ClassHolderTransformerContext context = () -> new ClassHierarchy() { };

    /**
     * The body must be exactly two instructions and one variable. The first is a null constant
     * typed as the method's return type, and the second is an exit that returns the variable the
     * constant was stored in.
     */
    private static void assertReturnsNull(Program program, Class<?> type) {
        List<Program.Instruction> instructions = program.getInstructions();
        assertEquals(2, instructions.size());
        Program.NullConstantInstruction constant = (Program.NullConstantInstruction) instructions.get(0);
        assertEquals(ValueType.parse(type), constant.getType());
        assertSame(constant.getReceiver(), ((Program.ExitInstruction) instructions.get(1)).getValueToReturn());
        assertEquals(1, program.getVariables().size());
    }

    @Test
    public void givesDetectTimezoneBodyReturningNull() throws Exception {
        // The real class file is read back from the directory the class was loaded from, so the
        // patch sees the declaration as it was compiled.
        File mainDir = new File(DateTimeZoneProvider.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        ClassHolder cls = new DirectoryClasspathClassHolderSource(mainDir, new ReferenceCache())
                .get(DateTimeZoneProvider.class.getName());
        MethodHolder method = cls.getMethod(new MethodDescriptor("detectTimezone", DateTimeZone.class));
        // Before the patch the method is native and has no program, so any program seen afterwards
        // comes from the patch.
        assertTrue(Modifier.isNative(method.getModifiers()));
        assertNull(method.getProgram());

        new DateTimeZoneProviderPatch().transformClass(cls, context);
        assertReturnsNull(method.getProgram(), DateTimeZone.class);
    }

    @Test
    public void patchesOnlyTheMatchingMethodOfTheNamedClasses() {
        Program untouched = new Program();
        // The provider's name without that method, and the method in a class of another name.
        ClassHolder provider = new ClassHolder(DateTimeZoneProvider.class.getName());
        // Same name in the provider class but another return type, so the descriptor does not
        // match.
        MethodHolder otherSignature = new MethodHolder(new MethodDescriptor("detectTimezone", TimeZone.class), 0);
        otherSignature.setProgram(untouched);
        provider.addMethod(otherSignature);
        ClassHolder other = new ClassHolder("some.Other");
        MethodHolder sameSignature = new MethodHolder(new MethodDescriptor("detectTimezone", DateTimeZone.class), 0);
        sameSignature.setProgram(untouched);
        other.addMethod(sameSignature);
        new DateTimeZoneProviderPatch().transformClass(provider, context);
        new DateTimeZoneProviderPatch().transformClass(other, context);
        assertSame(untouched, otherSignature.getProgram());
        assertSame(untouched, sameSignature.getProgram());
        // Neither program was replaced or written into.
        assertTrue(untouched.getInstructions().isEmpty());

        // A class named java.util.TimeZone whose detectTimezone returns TimeZone is also patched,
        // and the null constant takes that return type.
        ClassHolder timeZone = new ClassHolder(TimeZone.class.getName());
        MethodHolder detect = new MethodHolder(new MethodDescriptor("detectTimezone", TimeZone.class), 0);
        timeZone.addMethod(detect);
        new DateTimeZoneProviderPatch().transformClass(timeZone, context);
        assertReturnsNull(detect.getProgram(), TimeZone.class);
    }
}
