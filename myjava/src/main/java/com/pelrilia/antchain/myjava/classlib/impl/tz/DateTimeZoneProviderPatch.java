/*
 * A class transformer that changes only two classes, DateTimeZoneProvider and java.util.TimeZone,
 * and passes every other class through untouched. In each of the two, it looks up the
 * detectTimezone method whose descriptor is built from that name and the class's own zone type. It
 * then replaces that method's body with one that returns null of that type. A class that lacks the
 * method is left as it is.
 */
package com.pelrilia.antchain.myjava.classlib.impl.tz;

import com.pelrilia.antchain.myjava.model.ClassHolder;
import com.pelrilia.antchain.myjava.model.ClassHolderTransformer;
import com.pelrilia.antchain.myjava.model.ClassHolderTransformerContext;
import com.pelrilia.antchain.myjava.model.MethodDescriptor;
import com.pelrilia.antchain.myjava.model.MethodHolder;
import com.pelrilia.antchain.myjava.model.emit.ProgramEmitter;

import java.util.TimeZone;

public class DateTimeZoneProviderPatch implements ClassHolderTransformer {
    @Override
    public void transformClass(ClassHolder cls, ClassHolderTransformerContext context) {
        if (cls.getName().equals(DateTimeZoneProvider.class.getName())) {
            MethodHolder method = cls.getMethod(new MethodDescriptor("detectTimezone", DateTimeZone.class));
            if (method != null) {
                // Drops the existing body before the replacement is emitted through
                // ProgramEmitter.
                method.setProgram(null);
                ProgramEmitter pe = ProgramEmitter.create(method, context.getHierarchy());
                pe.constantNull(DateTimeZone.class).returnValue();
            }
        } else if (cls.getName().equals(TimeZone.class.getName())) {
            MethodHolder method = cls.getMethod(new MethodDescriptor("detectTimezone", TimeZone.class));
            if (method != null) {
                method.setProgram(null);
                ProgramEmitter pe = ProgramEmitter.create(method, context.getHierarchy());
                pe.constantNull(TimeZone.class).returnValue();
            }
        }
    }
}
