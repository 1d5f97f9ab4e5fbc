package com.pelrilia.antchain.myjava.classlib.impl.tz;

/**
 * A time zone, as returned by DateTimeZoneProvider.detectTimezone.
 */
public class DateTimeZone {
}
