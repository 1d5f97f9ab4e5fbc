/*
 * Maps compiler value types of contract parameters and results to ABI type names. Primitive checks
 * compare the type's signature string with one JVM descriptor letter. Array and class checks ask
 * ValueType directly. valueTypeToAbiTypeName tries these checks in a fixed order and throws
 * AbiParamTypeException for anything unmatched.
 */
package com.pelrilia.antchain.myjava.backend.wasm.javautils;

import com.pelrilia.antchain.myjava.model.ValueType;
import com.pelrilia.antchain.myjava.runtime.Identity;

public class MyContractAbiUtils {
    public final static String contractInterfaceExportNamePrefix = "my_";

    /**
     * Private constructor, since every member is static.
     */
    private MyContractAbiUtils() {

    }

    public static boolean isStringValueType(ValueType valueType) {
        String valueTypeSig = valueType.toString();
        // A string matches either through isObject(String.class) or when the signature text is
        // exactly "Ljava/lang/String;"; false only when both fail.
        if (!valueType.isObject(String.class) && !valueTypeSig.equals("Ljava/lang/String;")) {
            return false;
        }
        return true;
    }

    public static boolean isStringArrayValueType(ValueType valueType) {
        // Array checks ask ValueType whether the type is the array of the given Java class, here
        // String[].
        if (valueType.isArray(String[].class)) {
            return true;
        }
        return false;
    }

    public static boolean isShortValueType(ValueType valueType) {
        String valueTypeSig = valueType.toString();
        // Primitive checks compare the whole signature with a JVM descriptor letter: "S" short,
        // "I" int, "J" long, "B" byte, "C" char, "Z" boolean.
        if (valueTypeSig.equals("S")) {
            return true;
        }
        return false;
    }

    public static boolean isIntValueType(ValueType valueType) {
        String valueTypeSig = valueType.toString();
        if (valueTypeSig.equals("I")) {
            return true;
        }
        return false;
    }

    public static boolean isLongValueType(ValueType valueType) {
        String valueTypeSig = valueType.toString();
        if (valueTypeSig.equals("J")) {
            return true;
        }
        return false;
    }

    public static boolean isByteValueType(ValueType valueType) {
        String valueTypeSig = valueType.toString();
        if (valueTypeSig.equals("B")) {
            return true;
        }
        return false;
    }

    public static boolean isCharValueType(ValueType valueType) {
        String valueTypeSig = valueType.toString();
        if (valueTypeSig.equals("C")) {
            return true;
        }
        return false;
    }

    public static boolean isBooleanValueType(ValueType valueType) {
        String valueTypeSig = valueType.toString();
        if (valueTypeSig.equals("Z")) {
            return true;
        }
        return false;
    }

    public static boolean isShortArrayValueType(ValueType valueType) {
        if (valueType.isArray(short[].class)) {
            return true;
        }
        return false;
    }

    public static boolean isIntArrayValueType(ValueType valueType) {
        if (valueType.isArray(int[].class)) {
            return true;
        }
        return false;
    }

    public static boolean isLongArrayValueType(ValueType valueType) {
        if (valueType.isArray(long[].class)) {
            return true;
        }
        return false;
    }

    public static boolean isByteArrayValueType(ValueType valueType) {
        if (valueType.isArray(byte[].class)) {
            return true;
        }
        return false;
    }

    public static boolean isCharArrayValueType(ValueType valueType) {
        if (valueType.isArray(char[].class)) {
            return true;
        }
        return false;
    }

    public static boolean isBooleanArrayValueType(ValueType valueType) {
        if (valueType.isArray(boolean[].class)) {
            return true;
        }
        return false;
    }

    public static boolean isIdentityValueType(ValueType valueType) {
        // Identity is tested by class, not by signature text.
        if (valueType.isObject(Identity.class)) {
            return true;
        }
        return false;
    }

    public static boolean isIdentityArrayValueType(ValueType valueType) {
        if (valueType.isArray(Identity[].class)) {
            return true;
        }
        return false;
    }

    public static boolean isVoidValueType(ValueType valueType) {
        // A null type counts as void, as does the descriptor "V".
        return valueType == null || valueType.toString().equals("V");
    }

    public static String valueTypeToAbiTypeName(ValueType valueType) throws AbiParamTypeException {
        // The signature is kept here only for the exception message.
        String valueTypeSig = valueType.toString();
        if (isStringValueType(valueType)) {
            return "string";
        } else if (isStringArrayValueType(valueType)) {
            return "string[]";
        } else if (isShortValueType(valueType)) {
            return "int16";
        } else if (isIntValueType(valueType)) {
            return "int32";
        } else if (isLongValueType(valueType)) {
            return "int64";
        } else if (isByteValueType(valueType) || isCharValueType(valueType)) {
            return "int8";
        } else if (isBooleanValueType(valueType)) {
            return "bool";
        } else if (isShortArrayValueType(valueType)) {
            return "int16[]";
        } else if (isIntArrayValueType(valueType)) {
            return "int32[]";
        } else if (isLongArrayValueType(valueType)) {
            return "int64[]";
        } else if (isByteArrayValueType(valueType) || isCharArrayValueType(valueType)) {
            return "int8[]";
        } else if (isBooleanArrayValueType(valueType)) {
            return "bool[]";
        } else if (isIdentityValueType(valueType)) {
            return "Identity";
        } else if (isIdentityArrayValueType(valueType)) {
            return "Identity[]";
        } else if (isVoidValueType(valueType)) {
            // Void yields null rather than a name, so callers must treat null as "no value".
            return null;
        } else {
            // Any other type, e.g. a float with signature "F", ends here with "not supported abi
            // param type F".
            throw new AbiParamTypeException("not supported abi param type " + valueTypeSig);
        }
    }
}
