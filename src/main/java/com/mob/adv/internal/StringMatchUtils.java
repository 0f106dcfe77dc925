/*
 * Prefix and region tests that pick either the case-sensitive String method or the ignoreCase
 * regionMatches overload, based on the flag.
 */
package com.mob.adv.internal;

public abstract class StringMatchUtils extends TextUtilsBase {

    public static boolean startsWith(String str, String prefix, boolean ignoreCase) {
        AdSlotUtil.checkNotNullParameter(str, "<this>");
        // The case-insensitive prefix test compares the whole prefix length starting at offset 0
        // in both strings.
        return !ignoreCase ? str.startsWith(prefix) : regionMatches(str, 0, prefix, 0, prefix.length(), ignoreCase);
    }

    public static final boolean regionMatches(String str, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        AdSlotUtil.checkNotNullParameter(str, "<this>");
        AdSlotUtil.checkNotNullParameter(other, "other");
        return !ignoreCase ? str.regionMatches(thisOffset, other, otherOffset, length) : str.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }
}
