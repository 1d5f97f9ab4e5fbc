package com.pelrilia.antchain.myjava.parsing;

import com.pelrilia.antchain.myjava.model.ClassHolder;
import com.pelrilia.antchain.myjava.model.MethodDescriptor;
import com.pelrilia.antchain.myjava.model.MethodHolder;
import com.pelrilia.antchain.myjava.model.ReferenceCache;
import com.pelrilia.antchain.myjava.model.ValueType;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;

/**
 * Applies classpath mapping rules before it looks a class up through the inner mapper. Two kinds of
 * property set the rules:
 * <ul>
 * <li>{@code mapPackageHierarchy.<from>=<to>}: a class in package {@code <from>} or one of its
 * subpackages is looked for in the same place under {@code <to>};</li>
 * <li>{@code stripPrefixFromPackageHierarchyClasses.<package>=<prefix>}: the classes of
 * {@code <package>} and its subpackages carry {@code <prefix>} before the name they stand for.</li>
 * </ul>
 * A class found under a mapped name is returned under the requested name, with the class names in
 * its method signatures mapped back the same way. When the mapped name finds nothing, or no rule
 * applies, the class is looked up under its own name.
 */
public class ClasspathResourceMapper implements Function<String, ClassHolder> {
    private static final String PACKAGE_HIERARCHY_KEY = "mapPackageHierarchy.";
    private static final String CLASS_PREFIX_KEY = "stripPrefixFromPackageHierarchyClasses.";

    private final Function<String, ClassHolder> innerMapper;
    private final Map<String, String> packageMappings = new HashMap<>();
    /**
     * Keyed by target package, the inverse of packageMappings, which mapBack uses.
     */
    private final Map<String, String> reversePackageMappings = new HashMap<>();
    private final Map<String, String> classPrefixes = new HashMap<>();

    public ClasspathResourceMapper(Properties properties, ReferenceCache referenceCache,
            Function<String, ClassHolder> innerMapper) {
        this.innerMapper = innerMapper;
        for (String key : properties.stringPropertyNames()) {
            String value = properties.getProperty(key);
            if (key.startsWith(PACKAGE_HIERARCHY_KEY)) {
                String from = key.substring(PACKAGE_HIERARCHY_KEY.length());
                // A property mapPackageHierarchy.a.b=x.y stores the pair a.b to x.y.
                packageMappings.put(from, value);
                reversePackageMappings.put(value, from);
            } else if (key.startsWith(CLASS_PREFIX_KEY)) {
                classPrefixes.put(key.substring(CLASS_PREFIX_KEY.length()), value);
            }
        }
    }

    @Override
    public ClassHolder apply(String name) {
        String mappedName = map(name);
        // When no rule applies, map returns name itself and only one lookup is made.
        if (!mappedName.equals(name)) {
            ClassHolder cls = innerMapper.apply(mappedName);
            if (cls != null) {
                // Rebuilt under the requested name, so callers never see the mapped one.
                return renameBack(cls, name);
            }
        }
        return innerMapper.apply(name);
    }

    private String map(String name) {
        String pkg = packageOf(name);
        String from = findHierarchy(packageMappings, pkg);
        if (from == null) {
            return name;
        }
        // With rule a.b=x.y, class a.b.c.D has package a.b.c, so the mapped package is x.y.c.
        String mappedPackage = packageMappings.get(from) + pkg.substring(from.length());
        // Prefix rules match the mapped package, not the requested one. With prefix rule x.y=T the
        // result is x.y.c.TD.
        String prefixPackage = findHierarchy(classPrefixes, mappedPackage);
        String prefix = prefixPackage != null ? classPrefixes.get(prefixPackage) : "";
        return join(mappedPackage, prefix + simpleNameOf(name));
    }

    /**
     * The inverse of map: a name that no rule could have produced is returned unchanged.
     */
    private String mapBack(String name) {
        String pkg = packageOf(name);
        String to = findHierarchy(reversePackageMappings, pkg);
        if (to == null) {
            return name;
        }
        String simpleName = simpleNameOf(name);
        // Looked up on the mapped package, as map does, so prefixes match in both directions.
        String prefixPackage = findHierarchy(classPrefixes, pkg);
        if (prefixPackage != null) {
            String prefix = classPrefixes.get(prefixPackage);
            // A name without the prefix cannot have come from map, so it is left as is.
            if (!simpleName.startsWith(prefix)) {
                return name;
            }
            simpleName = simpleName.substring(prefix.length());
        }
        // With the rules above, x.y.c.TD maps back to a.b.c.D.
        return join(reversePackageMappings.get(to) + pkg.substring(to.length()), simpleName);
    }

    private ClassHolder renameBack(ClassHolder cls, String name) {
        ClassHolder result = new ClassHolder(name);
        for (MethodHolder method : cls.getMethods()) {
            ValueType[] parameterTypes = method.getParameterTypes();
            ValueType[] signature = new ValueType[parameterTypes.length + 1];
            for (int i = 0; i < parameterTypes.length; ++i) {
                signature[i] = mapBack(parameterTypes[i]);
            }
            signature[parameterTypes.length] = mapBack(method.getResultType());
            MethodHolder renamed = new MethodHolder(new MethodDescriptor(method.getName(), signature),
                    method.getModifiers());
            // The program object is shared with the found class, not renamed.
            renamed.setProgram(method.getProgram());
            result.addMethod(renamed);
        }
        return result;
    }

    private ValueType mapBack(ValueType type) {
        // Arrays map their item type, so [Lx/y/c/TD; becomes [La/b/c/D;.
        if (type instanceof ValueType.Array) {
            return new ValueType.Array(mapBack(((ValueType.Array) type).getItemType()));
        }
        if (type instanceof ValueType.Object) {
            return new ValueType.Object(mapBack(((ValueType.Object) type).getClassName()));
        }
        // Primitive types carry no class name and pass unchanged.
        return type;
    }

    /**
     * The longest key of the map that is pkg itself or one of its parent packages; null if none is.
     */
    private static String findHierarchy(Map<String, String> rules, String pkg) {
        String found = null;
        for (String hierarchy : rules.keySet()) {
            // Matching only at a dot keeps package a.bc from matching rule a.b.
            if ((pkg.equals(hierarchy) || pkg.startsWith(hierarchy + "."))
                    && (found == null || hierarchy.length() > found.length())) {
                found = hierarchy;
            }
        }
        return found;
    }

    private static String packageOf(String name) {
        int index = name.lastIndexOf('.');
        return index < 0 ? "" : name.substring(0, index);
    }

    private static String simpleNameOf(String name) {
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private static String join(String pkg, String simpleName) {
        // Avoids a leading dot for a class in the default package.
        return pkg.isEmpty() ? simpleName : pkg + "." + simpleName;
    }
}
