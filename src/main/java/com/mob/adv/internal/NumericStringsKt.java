/*
 * Checks a string against Java floating-point literal syntax without parsing it. An index walks
 * left to right through the sign, integer digits, fraction, exponent and suffix, and any mismatch
 * returns false. Hex literals must have a p exponent. Decimal literals may stop after the
 * mantissa, take an e exponent, or end in a single f or d. A malformed string gives false rather
 * than an exception, so callers can test before parsing.
 */
package com.mob.adv.internal;

public abstract class NumericStringsKt {

    // Checks whether the trimmed string is a decimal or hexadecimal floating point literal, NaN or Infinity.
    public static final boolean isFloatString(String str) {
        // end is the last index. Leading characters up to and including space, control characters
        // included, are skipped, as String.trim does.
        int end = str.length() - 1;
        int index;
        for (index = 0; index <= end && str.charAt(index) <= ' '; index++) {}
        // Empty or all-whitespace input skips everything and ends at the final false.
        if (index <= end) {
            for (; end > index && str.charAt(end) <= ' '; end--) {}
            if (str.charAt(index) == '+' || str.charAt(index) == '-') {
                index++;
            }
            if (index <= end) {
                boolean hex;
                // A lone 0 after an optional sign is accepted at once, so "-0" returns true here.
                if (str.charAt(index) == '0') {
                    int next = index + 1;
                    if (next > end) {
                        return true;
                    }
                    // ORing with 0x20 folds ASCII case, so 120 matches both 'x' and 'X'. The same
                    // trick later lets 112 match p/P, 101 e/E, 102 f/F and 100 d/D.
                    if ((str.charAt(next) | 0x20) == 120) {
                        index += 2;
                        int digitEnd;
                        for (digitEnd = index; digitEnd <= end; digitEnd++) {
                            char ch = str.charAt(digitEnd);
                            // Subtracting '0' and masking to 16 bits makes any character below '0'
                            // wrap high, so a single unsigned compare tests for 0-9. The same
                            // works for a-f after case folding, and the loop stops at the first
                            // non-hex character.
                            if ((ch - 48 & 0xffff) >= 10 && ((ch | 0x20) - 97 & 0xffff) >= 6) {
                                break;
                            }
                        }
                        boolean hasIntegerDigits = index != digitEnd;
                        // Running off the end after the hex digits means there is no binary
                        // exponent, so "0x1F" is rejected. index = -1 marks the failure.
                        if (digitEnd > end) {
                            index = -1;
                        } else {
                            boolean hasFractionDigits;
                            if (str.charAt(digitEnd) == '.') {
                                digitEnd++;
                                int fractionEnd;
                                for (fractionEnd = digitEnd; fractionEnd <= end; fractionEnd++) {
                                    char ch = str.charAt(fractionEnd);
                                    if ((ch - 48 & 0xffff) >= 10 && ((ch | 0x20) - 97 & 0xffff) >= 6) {
                                        break;
                                    }
                                }
                                hasFractionDigits = digitEnd != fractionEnd;
                                digitEnd = fractionEnd;
                            } else {
                                hasFractionDigits = false;
                            }
                            // At least one hex digit is needed on one side of the point: "0x.p1"
                            // fails, while "0x.8p1" passes.
                            if (!hasIntegerDigits && !hasFractionDigits) {
                                index = -1;
                            } else {
                                index = digitEnd;
                            }
                        }
                        // A hex mantissa passes only if a character remains, and that character
                        // must be the p checked below.
                        if (index == -1 || index > end) {
                            return false;
                        }
                        hex = true;
                    } else {
                        hex = false;
                    }
                } else {
                    hex = false;
                }
                if (!hex) {
                    int digitEnd;
                    // Decimal mantissa: integer digits, then an optional point and fraction. For
                    // example, "12.5" moves index past the end and returns true; "5." and ".5"
                    // pass too.
                    for (digitEnd = index; digitEnd <= end && (str.charAt(digitEnd) - 48 & 0xffff) < 10; digitEnd++) {}
                    boolean hasIntegerDigits = index != digitEnd;
                    if (digitEnd > end) {
                        index = digitEnd;
                    } else {
                        boolean hasFractionDigits;
                        if (str.charAt(digitEnd) == '.') {
                            digitEnd++;
                            for (index = digitEnd; index <= end && (str.charAt(index) - 48 & 0xffff) < 10; index++) {}
                            hasFractionDigits = digitEnd != index;
                        } else {
                            index = digitEnd;
                            hasFractionDigits = false;
                        }
                        // With no digits at all, the rest must be exactly NaN (3 characters, so
                        // end is index+2) or Infinity (8 characters, index+7). For example,
                        // "-Infinity" passes, while "." and "Inf" fail.
                        if (!hasIntegerDigits && !hasFractionDigits) {
                            String special;
                            if (end == index + 2) {
                                special = "NaN";
                            } else if (end == index + 7) {
                                special = "Infinity";
                            } else {
                                special = null;
                            }
                            if (special == null || TextUtilsKt.indexOf(str, special, index, false) != index) {
                                index = -1;
                            } else {
                                index = end + 1;
                            }
                        }
                    }
                    if (index == -1) {
                        return false;
                    }
                    // An index past the end means the whole mantissa was consumed with nothing
                    // after it.
                    if (index > end) {
                        return true;
                    }
                }
                int exponentIndex = index + 1;
                int marker = str.charAt(index) | 0x20;
                // A leftover character that is not the exponent marker may only be a single final
                // f or d on a decimal, as in "1.5f". Hex without p, or any character after the
                // suffix, fails.
                if (marker != (hex ? 112 : 101)) {
                    if (hex || marker != 102 && marker != 100 || exponentIndex <= end) {
                        return false;
                    }
                } else {
                    // An exponent marker needs something after it, so "1e" and "1e+" fail.
                    if (exponentIndex > end) {
                        return false;
                    }
                    if (str.charAt(exponentIndex) == '+' || str.charAt(exponentIndex) == '-') {
                        exponentIndex = index + 2;
                        if (exponentIndex > end) {
                            return false;
                        }
                    }
                    // At least one exponent digit is needed; after them, at most one trailing 'f'
                    // or 'd' may follow, e.g. "1e5d" (but not "1ef").
                    int exponentDigits = exponentIndex;
                    for (; exponentIndex <= end && (str.charAt(exponentIndex) - 48 & 0xffff) < 10; exponentIndex++) {}
                    if (exponentIndex == exponentDigits) {
                        return false;
                    }
                    if (exponentIndex <= end) {
                        if (exponentIndex != end) {
                            return false;
                        }
                        int suffix = str.charAt(exponentIndex) | 0x20;
                        if (suffix != 102 && suffix != 100) {
                            return false;
                        }
                    }
                }
                // Reached after a valid exponent, or a single suffix with nothing following it.
                return true;
            }
        }
        return false;
    }
}
