/*
 * String helpers for substring search with optional case folding, blank and last-index checks,
 * whitespace trimming and a 512-character length cap. contains is built on indexOf. indexOf hands
 * the case-sensitive String case to String.indexOf and otherwise tests each start position from
 * the given index.
 */
package com.mob.adv.internal;

public abstract class TextUtilsKt extends StringMatchUtils {
    /**
     * Case-sensitive search from position 0; true whenever other occurs anywhere, including when
     * other is empty.
     */
    public static boolean contains(String str, String other) {
        return indexOf(str, other, 0, false) >= 0;
    }

    /**
     * Empty input gives -1.
     */
    public static final int lastIndex(CharSequence sequence) {
        AdSlotUtil.checkNotNullParameter(sequence, "<this>");
        return sequence.length() - 1;
    }

    /**
     * Returns the first start position at or after index where string matches, or -1; a negative
     * index is treated as 0.
     */
    public static final int indexOf(CharSequence sequence, String string, int index, boolean ignoreCase) {
        AdSlotUtil.checkNotNullParameter(sequence, "<this>");
        AdSlotUtil.checkNotNullParameter(string, "string");
        if (!ignoreCase && sequence instanceof String) {
            return ((String) sequence).indexOf(string, index);
        }
        int length = sequence.length();
        // The range's upper bound is the smaller of two equal lengths, so last is
        // sequence.length(), one past the final character; a start too near the end cannot match,
        // and the scan ends at last.
        index = index < 0 ? 0 : index;
        int length1;
        IntProgression range = new IntRange(index, length > (length1 = sequence.length()) ? length1 : length, 1);
        boolean isString = sequence instanceof String;
        int last = range.last;
        // Here sequence can be a String only when ignoreCase is true, since the case-sensitive
        // String case has already returned.
        if (isString && (string != null ? 1 : 0) != 0) {
            if (index <= last) {
                while (true) {
                    String haystack = (String) sequence;
                    int needleLength = string.length();
                    String needle = string;
                    // Example: indexOf("Hello", "LL", 0, true) fails at 0 and 1 and returns 2.
                    if (StringMatchUtils.regionMatches(needle, 0, haystack, index, needleLength, ignoreCase)) {
                        return index;
                    }
                    if (index == last) {
                        return -1;
                    }
                    index++;
                    string = needle;
                }
            }
        } else {
            String needle = string;
            if (index <= last) {
                while (true) {
                    int needleLength = needle.length();
                    mismatch: {
                        // A start too close to the end to fit the needle skips the comparison and
                        // counts as a mismatch.
                        if (index >= 0 && needle.length() - needleLength >= 0 && index <= sequence.length() - needleLength) {
                            for (int k = 0; k < needleLength; k++) {
                                char needleChar = needle.charAt(k);
                                char seqChar = sequence.charAt(index + k);
                                if (needleChar != seqChar) {
                                    if (!ignoreCase) {
                                        break mismatch;
                                    }
                                    // Characters match when they are equal, when their upper-case
                                    // forms agree, or when the lower-case forms of those
                                    // upper-case forms agree.
                                    char upperNeedle = Character.toUpperCase(needleChar);
                                    char upperSeq = Character.toUpperCase(seqChar);
                                    if (upperNeedle != upperSeq
                                            && Character.toLowerCase(upperNeedle) != Character.toLowerCase(upperSeq)) {
                                        break mismatch;
                                    }
                                }
                            }
                            return index;
                        }
                    }
                    if (index == last) {
                        return -1;
                    }
                    index++;
                }
            }
        }
        return -1;
    }

    /**
     * True for an empty sequence and for one made only of characters that Java counts as
     * whitespace or space separators.
     */
    public static boolean isBlank(CharSequence sequence) {
        AdSlotUtil.checkNotNullParameter(sequence, "<this>");
        for (int i = 0; i < sequence.length(); i++) {
            char ch = sequence.charAt(i);
            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first 512 characters, or the whole string when it is shorter.
     */
    public static String limitLength(String str) {
        AdSlotUtil.checkNotNullParameter(str, "<this>");
        int length = str.length();
        String result = str.substring(0, 512 <= length ? 512 : length);
        AdSlotUtil.checkNotNullExpressionValue(result, "substring(...)");
        return result;
    }

    /**
     * Moves start forward past leading spaces, then, once a non-space is found, moves end back
     * past trailing ones. Example: "  ab " gives start 2 and end 3, so "ab"; an all-space input
     * leaves start past end and yields an empty sequence.
     */
    public static CharSequence trim(CharSequence sequence) {
        AdSlotUtil.checkNotNullParameter(sequence, "<this>");
        int end = sequence.length() - 1;
        int start = 0;
        int startTrimmed = 0;
        while (start <= end) {
            // startTrimmed selects which end is inspected: 0 reads at start, 1 reads at end.
            char ch = sequence.charAt(startTrimmed == 0 ? start : end);
            int isSpace;
            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                isSpace = 0;
            } else {
                isSpace = 1;
            }
            if (startTrimmed == 0) {
                if (isSpace == 0) {
                    startTrimmed = 1;
                    continue;
                }
                start++;
                continue;
            }
            if (isSpace == 0) {
                break;
            }
            end--;
        }
        return sequence.subSequence(start, end + 1);
    }
}
