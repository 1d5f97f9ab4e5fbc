/*
 * Looks up a modification Date by name; implementations decide what the name refers to.
 */
package com.pelrilia.antchain.myjava.parsing;

import java.util.Date;

public interface ClassDateProvider {
    Date getModificationDate(String name);
}
