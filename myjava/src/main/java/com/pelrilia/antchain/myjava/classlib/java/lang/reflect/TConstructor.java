package com.pelrilia.antchain.myjava.classlib.java.lang.reflect;

import com.pelrilia.antchain.myjava.classlib.impl.reflection.Flags;
import com.pelrilia.antchain.myjava.classlib.java.lang.TClass;
import com.pelrilia.antchain.myjava.classlib.java.lang.TIllegalAccessException;
import com.pelrilia.antchain.myjava.classlib.java.lang.TIllegalArgumentException;
import com.pelrilia.antchain.myjava.classlib.java.lang.TInstantiationException;
import com.pelrilia.antchain.myjava.classlib.java.lang.annotation.TAnnotation;
import com.pelrilia.antchain.myjava.interop.Address;
import com.pelrilia.antchain.myjava.interop.NoMetadata;
import com.pelrilia.antchain.myjava.runtime.Allocator;
import com.pelrilia.antchain.myjava.runtime.RuntimeClass;
import com.pelrilia.antchain.myjava.runtime.WasmRuntime;

import java.util.Arrays;
import java.util.Objects;

/**
 * Holds the reflective data for one constructor, set when it is built, and answers queries from
 * it. The array getters return copies, so callers cannot change the stored parameter types or
 * annotations. getModifiers merges the stored modifier bits with accessLevel through Flags.
 * newInstance allocates a bare instance of the declaring class, runs the constructor function at
 * callableFuncIndex on it through TMethod with the given arguments, and returns that instance.
 * toString prints the modifiers, then the class name, then the parameter type names.
 */
@NoMetadata
public class TConstructor<T> extends TAccessibleObject implements TMember {
    private TClass<T> declaringClass;
    private String name;
    private int modifiers;
    private int accessLevel;
    private TClass<?>[] parameterTypes;
    /**
     * A negative index marks a constructor that cannot be invoked; newInstance then throws
     * IllegalAccessException.
     */
    private int callableFuncIndex;
    private TAnnotation[] annotations;

    /**
     * This field is public and assignable, so it may be replaced or set to null; getTypeParameters
     * falls back to an empty array in that case.
     */
    public TTypeVariable<?>[] typeVariables = new TTypeVariable[0];

    /**
     * Stores the arrays as given, without copying them.
     */
    public TConstructor(TClass<T> declaringClass, String name, int modifiers, int accessLevel, TClass<?>[] parameterTypes, int callableFuncIndex, TAnnotation[] annotations) {
        this.declaringClass = declaringClass;
        this.name = name;
        this.modifiers = modifiers;
        this.accessLevel = accessLevel;
        this.parameterTypes = parameterTypes;
        this.callableFuncIndex = callableFuncIndex;
        this.annotations = annotations;
    }

    @Override
    public TClass<T> getDeclaringClass() {
        return declaringClass;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getModifiers() {
        return Flags.getModifiers(modifiers, accessLevel);
    }

    public TClass<?>[] getParameterTypes() {
        return parameterTypes.clone();
    }

    public int getParameterCount() {
        return parameterTypes.length;
    }

    @Override
    public TAnnotation[] getDeclaredAnnotations() {
        return Arrays.copyOf(annotations, annotations.length);
    }

    public TTypeVariable<?>[] getTypeParameters() {
        return typeVariables != null ? typeVariables : new TTypeVariable[0];
    }

    /**
     * Compares annotation types by identity and returns the first match, or null when none
     * matches. A null annotationClass throws NullPointerException with the message
     * annotationClass.
     */
    public TAnnotation getDeclaredAnnotation(Class<?> annotationClass) {
        Objects.requireNonNull(annotationClass, "annotationClass");
        for (TAnnotation annotation : annotations) {
            if (annotation.annotationType() == annotationClass) {
                return annotation;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(TModifier.toString(getModifiers()));
        // A space is added only when there are modifiers; for example, a public constructor of p.A
        // taking int and String prints public p.A(int,java.lang.String).
        if (sb.length() > 0) {
            sb.append(' ');
        }
        sb.append(declaringClass.getName().toString()).append('(');
        TClass<?>[] parameterTypes = getParameterTypes();
        for (int i = 0; i < parameterTypes.length; ++i) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(parameterTypes[i].getName());
        }
        return sb.append(')').toString();
    }

    public T newInstance(Object... initargs) throws TInstantiationException, TIllegalAccessException, TIllegalArgumentException, TInvocationTargetException {
        // This is checked before the argument count, so a non-invocable constructor throws
        // IllegalAccessException whatever it is given. The count must then match exactly, with no
        // varargs expansion.
        if (callableFuncIndex < 0) {
            throw new TIllegalAccessException();
        }
        if (initargs.length != parameterTypes.length) {
            throw new TIllegalArgumentException();
        }
        RuntimeClass cls = (RuntimeClass) Address.ofObject(declaringClass).toStructure();
        // Raw allocation of the declaring class; the constructor body runs on it below.
        Address instanceAddress = Allocator.allocate(cls);


        int instanceAddressInt = instanceAddress.toInt();
        // The new instance's address is passed as the receiver, together with parameterTypes and
        // initargs.
        TMethod.invokeFuncIndexWithArgs(callableFuncIndex, instanceAddressInt, null, parameterTypes, initargs, true);
        return WasmRuntime.addressToObject(instanceAddress);
    }



    /**
     * Reads only the raw modifiers field, not the value that getModifiers builds.
     */
    public boolean isVarArgs() {
        // 0x2000 is the varargs bit in the stored modifiers
        return (modifiers & 0x2000) != 0;
    }

}
