package com.pelrilia.antchain.myjava.parsing.resource;

import com.pelrilia.antchain.myjava.model.ClassHolder;
import com.pelrilia.antchain.myjava.model.MethodDescriptor;
import com.pelrilia.antchain.myjava.model.MethodHolder;
import com.pelrilia.antchain.myjava.model.ReferenceCache;
import com.pelrilia.antchain.myjava.model.ValueType;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Modifier;
import java.util.function.Function;

/**
 * Reads "name/with/slashes.class" from a ResourceReader and parses it into a ClassHolder holding
 * the class's methods (their bodies are not read). Gives null when the reader has no such resource.
 */
public class ResourceClassHolderMapper implements Function<String, ClassHolder> {
    private final ResourceReader reader;

    public ResourceClassHolderMapper(ResourceReader reader, ReferenceCache referenceCache) {
        this.reader = reader;
    }

    @Override
    public ClassHolder apply(String name) {
        // java.lang.String is read from java/lang/String.class.
        String resourceName = name.replace('.', '/') + ".class";
        // Only a missing resource gives null. Read failures throw UncheckedIOException.
        if (!reader.hasResource(resourceName)) {
            return null;
        }
        try (InputStream input = reader.openResource(resourceName)) {
            // A one-element array, because the anonymous visitor cannot assign to a local
            // variable.
            ClassHolder[] result = new ClassHolder[1];
            new ClassReader(input).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public void visit(int version, int access, String internalName, String signature, String superName,
                        String[] interfaces) {
                    // ASM calls visit before any visitMethod, so result[0] is set before methods
                    // are added.
                    result[0] = new ClassHolder(internalName.replace('/', '.'));
                }

                @Override
                public MethodVisitor visitMethod(int access, String methodName, String descriptor, String signature,
                        String[] exceptions) {
                    Type[] argumentTypes = Type.getArgumentTypes(descriptor);
                    // The slot after the arguments holds the return type, as MethodDescriptor
                    // expects.
                    ValueType[] types = new ValueType[argumentTypes.length + 1];
                    for (int i = 0; i < argumentTypes.length; ++i) {
                        types[i] = ValueType.parse(argumentTypes[i].getDescriptor());
                    }
                    types[argumentTypes.length] = ValueType.parse(Type.getReturnType(descriptor).getDescriptor());
                    // ASM's bridge and varargs flags share bits with volatile and transient, so
                    // only the bits a method may carry are kept, and the synthetic mark that javac
                    // puts on the methods it makes (bridges among them).
                    int modifiers = access & (Modifier.methodModifiers() | Opcodes.ACC_SYNTHETIC);
                    result[0].addMethod(new MethodHolder(new MethodDescriptor(methodName, types), modifiers));
                    // Returning null tells ASM not to visit the method's body.
                    return null;
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            // Skipping code, debug info and frames is enough because only signatures and flags are
            // kept.
            return result[0];
        } catch (IOException e) {
            // Wrapped because Function.apply cannot throw a checked exception.
            throw new UncheckedIOException("cannot read " + resourceName, e);
        }
    }
}
