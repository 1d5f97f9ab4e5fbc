/*
 * Models JVM types as primitives or void, classes and arrays, built either from a Class or by
 * parsing a descriptor string. Equality and hashing use only the descriptor text from toString, so
 * two separately built instances of the same type compare equal and share a hash.
 */
package com.pelrilia.antchain.myjava.model;

/**
 * A JVM value type. toString() gives its JVM descriptor, for example "I", "[B" or
 * "Ljava/lang/String;".
 */
public abstract class ValueType {
    /**
     * This table and PRIMITIVE_KINDS are parallel: the class at index i has the letter at position
     * i, e.g. long.class at index 5 maps to 'J'.
     */
    private static final Class<?>[] PRIMITIVE_CLASSES = { boolean.class, byte.class, char.class, short.class,
            int.class, long.class, float.class, double.class, void.class };
    private static final String PRIMITIVE_KINDS = "ZBCSIJFDV";

    private ValueType() {
    }

    /**
     * A primitive type or void, named by its one-letter descriptor.
     */
    public static final class Primitive extends ValueType {
        private final char kind;

        Primitive(char kind) {
            this.kind = kind;
        }

        @Override
        public String toString() {
            return String.valueOf(kind);
        }
    }

    public static final class Object extends ValueType {
        private final String className;

        public Object(String className) {
            this.className = className;
        }

        public String getClassName() {
            return className;
        }

        @Override
        public String toString() {
            // Dots become slashes, so "java.lang.String" prints as "Ljava/lang/String;".
            return "L" + className.replace('.', '/') + ";";
        }
    }

    public static final class Array extends ValueType {
        private final ValueType itemType;

        public Array(ValueType itemType) {
            this.itemType = itemType;
        }

        public ValueType getItemType() {
            return itemType;
        }

        @Override
        public String toString() {
            // One "[" is added per dimension: int[][] prints as "[[I".
            return "[" + itemType;
        }
    }

    public static ValueType parse(Class<?> cls) {
        if (cls.isArray()) {
            // Recursing on the component type gives int[][] as Array(Array(Primitive 'I')).
            return new Array(parse(cls.getComponentType()));
        }
        if (cls.isPrimitive()) {
            for (int i = 0; i < PRIMITIVE_CLASSES.length; ++i) {
                if (PRIMITIVE_CLASSES[i] == cls) {
                    return new Primitive(PRIMITIVE_KINDS.charAt(i));
                }
            }
        }
        // Every class that is neither an array nor a primitive becomes an Object named by
        // cls.getName().
        return new Object(cls.getName());
    }

    /**
     * Parses one JVM field or return descriptor, such as "J", "[[I" or "Ljava/lang/Object;".
     */
    public static ValueType parse(String descriptor) {
        // An empty string makes charAt throw StringIndexOutOfBoundsException.
        char c = descriptor.charAt(0);
        switch (c) {
            case '[':
                // Each leading "[" adds one Array level, so "[[I" parses as Array(Array(I)).
                return new Array(parse(descriptor.substring(1)));
            case 'L':
                if (!descriptor.endsWith(";")) {
                    throw new IllegalArgumentException("bad descriptor " + descriptor);
                }
                // Strips the 'L' and ';' and turns slashes back into dots, undoing toString.
                return new Object(descriptor.substring(1, descriptor.length() - 1).replace('/', '.'));
            case 'Z': case 'B': case 'C': case 'S': case 'I': case 'J': case 'F': case 'D': case 'V':
                // A primitive descriptor must be exactly one letter, so "II" is rejected.
                if (descriptor.length() != 1) {
                    throw new IllegalArgumentException("bad descriptor " + descriptor);
                }
                return new Primitive(c);
            default:
                throw new IllegalArgumentException("bad descriptor " + descriptor);
        }
    }

    public boolean isObject(Class<?> cls) {
        // Arrays and primitives are excluded here, so only plain class names are compared.
        return this instanceof Object && !cls.isPrimitive() && !cls.isArray()
                && ((Object) this).className.equals(cls.getName());
    }

    public boolean isArray(Class<?> cls) {
        // Parsing cls and comparing descriptors means int[] matches "[I" but not "[J".
        return this instanceof Array && cls.isArray() && equals(parse(cls));
    }

    @Override
    public boolean equals(java.lang.Object obj) {
        return obj instanceof ValueType && obj.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
