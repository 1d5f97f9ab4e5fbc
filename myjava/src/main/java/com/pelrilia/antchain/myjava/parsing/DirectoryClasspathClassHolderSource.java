/*
 * Loads classes from files under one base directory by stacking a reader and mappers. A
 * DirectoryResourceReader feeds a ResourceClassHolderMapper, which is wrapped by a
 * ClasspathResourceMapper configured by the given Properties. The result is exposed through a
 * MapperClassHolderSource that receives every get call. Both mappers share the ReferenceCache
 * passed in.
 */
package com.pelrilia.antchain.myjava.parsing;

import com.pelrilia.antchain.myjava.model.ClassHolder;
import com.pelrilia.antchain.myjava.model.ClassHolderSource;
import com.pelrilia.antchain.myjava.model.ReferenceCache;
import com.pelrilia.antchain.myjava.parsing.resource.DirectoryResourceReader;
import com.pelrilia.antchain.myjava.parsing.resource.MapperClassHolderSource;
import com.pelrilia.antchain.myjava.parsing.resource.ResourceClassHolderMapper;

import java.io.File;
import java.util.Properties;

public class DirectoryClasspathClassHolderSource implements ClassHolderSource {
    private MapperClassHolderSource innerClassSource;
    private ClasspathResourceMapper classPathMapper;

    public DirectoryClasspathClassHolderSource(File baseDir, Properties properties, ReferenceCache referenceCache) {
        DirectoryResourceReader reader = new DirectoryResourceReader(baseDir);
        ResourceClassHolderMapper rawMapper = new ResourceClassHolderMapper(reader, referenceCache);
        classPathMapper = new ClasspathResourceMapper(properties, referenceCache, rawMapper);
        innerClassSource = new MapperClassHolderSource(classPathMapper);
    }

    public DirectoryClasspathClassHolderSource(File baseDir, ReferenceCache referenceCache) {
        // Passes an empty Properties, so the classpath mapper is built with no settings.
        this(baseDir, new Properties(), referenceCache);
    }

    @Override
    public ClassHolder get(String name) {
        return innerClassSource.get(name);
    }
}
