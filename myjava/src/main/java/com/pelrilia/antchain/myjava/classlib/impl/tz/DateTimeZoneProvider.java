package com.pelrilia.antchain.myjava.classlib.impl.tz;

/**
 * Finds the host's time zone. Only a host could answer, and the chain's VM has none, so
 * detectTimezone has no body here: DateTimeZoneProviderPatch gives it one that returns null.
 */
public class DateTimeZoneProvider {
    /**
     * Callers must handle a null result, since no host time zone can be found.
     */
    public static native DateTimeZone detectTimezone();
}
