/*
 * Empty marker interface, used as the upper bound for MyJavaHost.getExtension.
 */
package com.pelrilia.antchain.myjava.vm.spi;

public interface MyJavaHostExtension {
}
