/*
 * Checks the class holder sources. DirectoryClasspathClassHolderSource reads compiled classes from
 * a directory and can map requested names onto other packages through Properties rules.
 * CompositeClassHolderSource asks a list of sources in order and keeps what it finds. Fixture is
 * compiled with the tests, so its class file can be read back and compared with its source.
 */
package com.pelrilia.antchain.myjava.parsing;

import com.pelrilia.antchain.myjava.model.ClassHolder;
import com.pelrilia.antchain.myjava.model.ClassHolderSource;
import com.pelrilia.antchain.myjava.model.MethodDescriptor;
import com.pelrilia.antchain.myjava.model.MethodHolder;
import com.pelrilia.antchain.myjava.model.ReferenceCache;
import com.pelrilia.antchain.myjava.model.ValueType;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ClassHolderSourceTest {
    /** Compiled with the tests; loaded back from the test classes directory. */
    public static class Fixture {
        /**
         * Only the signature matters here: a public static varargs method with an int[] parameter.
         * The tests never run the body.
         */
        public static int sum(int... values) {
            return values.length;
        }

        /**
         * Package-private with no other modifiers, so its modifier set reads back as 0.
         */
        String[] names(long id, Object value) {
            return null;
        }
    }

    /**
     * Resolves the directory the given class was loaded from, so the source reads the same class
     * files the JVM used.
     */
    static File classDir(Class<?> cls) throws URISyntaxException {
        return new File(cls.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    /**
     * These rules send the java package hierarchy to the classlib package and strip the T prefix
     * from class names there.
     */
    static Properties classlibMapping() {
        Properties properties = new Properties();
        properties.setProperty("mapPackageHierarchy.java", "com.pelrilia.antchain.myjava.classlib.java");
        properties.setProperty("stripPrefixFromPackageHierarchyClasses.com.pelrilia.antchain.myjava.classlib.java",
                "T");
        return properties;
    }

    @Test
    public void loadsCompiledClassWithItsMethods() throws Exception {
        // The mapped name finds nothing, so the class is looked up under its own name.
        Properties mapping = new Properties();
        mapping.setProperty("mapPackageHierarchy.com.pelrilia.antchain.myjava.parsing", "absent");
        ClassHolderSource source = new DirectoryClasspathClassHolderSource(classDir(Fixture.class), mapping,
                new ReferenceCache());
        ClassHolder cls = source.get(Fixture.class.getName());
        assertEquals(Fixture.class.getName(), cls.getName());
        // The varargs flag shares its bit with transient, so it must not show among the modifiers.
        assertEquals(Modifier.PUBLIC | Modifier.STATIC,
                cls.getMethod(new MethodDescriptor("sum", int[].class, int.class)).getModifiers());
        // The descriptor lists the parameters first and then the result, and the result type
        // prints as its JVM descriptor.
        MethodHolder names = cls.getMethod(new MethodDescriptor("names", long.class, Object.class, String[].class));
        assertEquals(0, names.getModifiers());
        assertEquals("[Ljava/lang/String;", names.getResultType().toString());
        // The implicit no-argument constructor is read too, under the name <init> and returning
        // void.
        assertNotNull(cls.getMethod(new MethodDescriptor("<init>", void.class)));
        // A name with no class file gives null rather than an exception.
        assertNull(source.get(Fixture.class.getName() + "Absent"));
    }

    @Test
    public void compositeReturnsFirstFoundInListOrder() throws Exception {
        // A bare holder with the Fixture name and no methods, so it can be told apart from the one
        // read from disk.
        ClassHolder other = new ClassHolder(Fixture.class.getName());
        ClassHolderSource directory = new DirectoryClasspathClassHolderSource(classDir(Fixture.class),
                new ReferenceCache());
        ClassHolderSource empty = name -> null;
        ClassHolderSource fixed = name -> other;

        // empty returns null, so directory answers before fixed is asked. The result has sum,
        // which other lacks.
        ClassHolder found = new CompositeClassHolderSource(Arrays.asList(empty, directory, fixed))
                .get(Fixture.class.getName());
        assertNotNull(found.getMethod(new MethodDescriptor("sum", int[].class, int.class)));
        // With fixed placed ahead of directory, the bare holder wins.
        assertSame(other, new CompositeClassHolderSource(Arrays.asList(empty, fixed, directory))
                .get(Fixture.class.getName()));
        assertNull(new CompositeClassHolderSource(Arrays.asList(empty, directory)).get("no.such.Cls"));

        // A class once found is kept: a second get does not ask the inner sources again.
        int[] asked = new int[1];
        ClassHolderSource counting = name -> {
            asked[0]++;
            return other;
        };
        ClassHolderSource composite = new CompositeClassHolderSource(Arrays.asList(counting));
        composite.get("a.B");
        composite.get("a.B");
        // The counting source was asked only once for two gets.
        assertEquals(1, asked[0]);
    }

    @Test
    public void mapsClasslibClassToRequestedName() throws Exception {
        File mainDir = classDir(ClasspathResourceMapper.class);
        ClassHolderSource source = new DirectoryClasspathClassHolderSource(mainDir, classlibMapping(),
                new ReferenceCache());
        // The java name is mapped to the classlib class TArray, yet the holder carries the
        // requested name.
        ClassHolder array = source.get("java.lang.reflect.Array");
        assertEquals("java.lang.reflect.Array", array.getName());
        // TObject maps back to java.lang.Object; a class outside the mapped hierarchy keeps its name.
        assertNotNull(array.getMethod(new MethodDescriptor("getLength", Object.class, int.class)));
        assertNotNull(array.getMethod(new MethodDescriptor("newInstance", Class.class, int.class, Object.class)));
        assertNotNull(array.getMethod(new MethodDescriptor("getLengthLowLevel",
                new ValueType.Object("com.pelrilia.antchain.myjava.runtime.RuntimeObject"), ValueType.parse(int.class))));

        // Without rules the java name finds nothing, and the classlib name is used as it is.
        ClassHolderSource unmapped = new DirectoryClasspathClassHolderSource(mainDir, new ReferenceCache());
        assertNull(unmapped.get("java.lang.reflect.Array"));
        String tArray = "com.pelrilia.antchain.myjava.classlib.java.lang.reflect.TArray";
        // Asked for by its own name, TArray keeps that name, and its signature still refers to
        // TObject.
        assertEquals(tArray, unmapped.get(tArray).getName());
        assertNotNull(unmapped.get(tArray).getMethod(new MethodDescriptor("getLength",
                new ValueType.Object("com.pelrilia.antchain.myjava.classlib.java.lang.TObject"),
                ValueType.parse(int.class))));
    }
}
