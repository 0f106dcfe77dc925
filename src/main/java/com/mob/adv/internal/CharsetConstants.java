/*
 * Looks up the standard charsets once, when the class loads, and exposes only UTF-8; the other
 * lookups are checked for null and then discarded.
 */
package com.mob.adv.internal;

import java.nio.charset.Charset;

public abstract class CharsetConstants {
    public static final Charset UTF_8;

    static {
        // A charset the platform lacks makes forName throw, so class initialization fails instead
        // of leaving UTF_8 null.
        Charset utf8 = Charset.forName("UTF-8");
        AdSlotUtil.checkNotNullExpressionValue(utf8, "forName(...)");
        UTF_8 = utf8;
        Charset utf16 = Charset.forName("UTF-16");
        AdSlotUtil.checkNotNullExpressionValue(utf16, "forName(...)");
        Charset utf16be = Charset.forName("UTF-16BE");
        AdSlotUtil.checkNotNullExpressionValue(utf16be, "forName(...)");
        Charset utf16le = Charset.forName("UTF-16LE");
        AdSlotUtil.checkNotNullExpressionValue(utf16le, "forName(...)");
        Charset usAscii = Charset.forName("US-ASCII");
        AdSlotUtil.checkNotNullExpressionValue(usAscii, "forName(...)");
        Charset isoLatin = Charset.forName("ISO-8859-1");
        AdSlotUtil.checkNotNullExpressionValue(isoLatin, "forName(...)");
    }
}
