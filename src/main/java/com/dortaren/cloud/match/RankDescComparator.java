/*
 * Sorts ContactRecord objects by getRank() in descending order; a null on either side compares as
 * equal to anything.
 */
package com.dortaren.cloud.match;

import com.dortaren.cloud.model.ContactRecord;

import java.util.Comparator;

public final class RankDescComparator implements Comparator
{
	public final int compare(Object arg0, Object arg1)
	{
		ContactRecord c1 = (ContactRecord) arg0;
		ContactRecord c2 = (ContactRecord) arg1;
		
		if (c1 == null || c2 == null)
			return 0;
		else
			return c2.getRank() - c1.getRank(); //降序排列
	}

    public RankDescComparator()
    {
    }
}
