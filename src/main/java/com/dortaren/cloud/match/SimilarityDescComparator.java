/*
 * Orders contact maps by their "similarity" string parsed as a float, highest first; both maps
 * need a parseable value under that key.
 */
package com.dortaren.cloud.match;

import java.util.Comparator;
import java.util.HashMap;

public final class SimilarityDescComparator implements Comparator
{
    public final int compare(Object arg0, Object arg1)
    {
        float s1 = Float.parseFloat((String) ((HashMap)arg0).get("similarity"));
        float s2 = Float.parseFloat((String) ((HashMap)arg1).get("similarity"));
        return Float.valueOf(s2).compareTo(s1);
    }

    public SimilarityDescComparator()
    {
    }
}
