/*
 * Read-only list view of the groups of the regex Matcher held in matcher.key. Index 0 is the whole
 * match, and groups that did not match read as empty strings.
 */
package com.mob.adv.internal;

import java.util.regex.Matcher;

public final class MatcherGroupList extends IndexedCollectionBase {
    public final PairHolder matcher;

    public MatcherGroupList(PairHolder matcher) {
        super(0);
        this.matcher = matcher;
    }

    @Override
    public int getSize() {
        // groupCount leaves out group 0, hence the +1; a pattern with two groups gives size 3.
        return ((Matcher) matcher.key).groupCount() + 1;
    }

    @Override
    public boolean contains(Object element) {
        // Non-strings can never be elements, so the search is skipped for them.
        if (!(element instanceof String)) return false;
        return super.contains(element);
    }

    @Override
    public Object get(int index) {
        String group = ((Matcher) matcher.key).group(index);
        return (group != null) ? group : "";
    }

    @Override
    public int indexOf(Object element) {
        if (!(element instanceof String)) return -1;
        return super.indexOf(element);
    }

    @Override
    public int lastIndexOf(Object element) {
        if (!(element instanceof String)) return -1;
        return super.lastIndexOf(element);
    }


}
