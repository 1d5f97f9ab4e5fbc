/*
 * Registration surface that is also a ServiceRepository. Callers add dependency listeners and
 * class-holder transformers, and can attach a bootstrap-method substitutor or a dependency plugin
 * to one specific method reference. It also registers service instances keyed by type, looks up
 * typed extensions, and exposes a class loader, properties and platform tags.
 */
package com.pelrilia.antchain.myjava.vm.spi;

import com.pelrilia.antchain.myjava.common.ServiceRepository;
import com.pelrilia.antchain.myjava.dependency.BootstrapMethodSubstitutor;
import com.pelrilia.antchain.myjava.dependency.DependencyListener;
import com.pelrilia.antchain.myjava.dependency.DependencyPlugin;
import com.pelrilia.antchain.myjava.model.ClassHolderTransformer;
import com.pelrilia.antchain.myjava.model.MethodReference;

import java.util.Properties;

public interface MyJavaHost extends ServiceRepository {
    void add(DependencyListener listener);

    void add(ClassHolderTransformer transformer);

    void add(MethodReference methodRef, BootstrapMethodSubstitutor substitutor);

    void add(MethodReference methodRef, DependencyPlugin plugin);

    <T extends MyJavaHostExtension> T getExtension(Class<T> type);

    <T> void registerService(Class<T> type, T instance);

    ClassLoader getClassLoader();
    Properties getProperties();
    String[] getPlatformTags();
}
