/*
 * Single-method interface whose install call receives the MyJavaHost to register against.
 */
package com.pelrilia.antchain.myjava.vm.spi;

public interface MyJavaPlugin {
    void install(MyJavaHost host);
}
