/*
 * Orders ISort objects by descending getSortIndex(), treating a null on either side as equal.
 */
package com.dortaren.cloud.logic;

import com.dortaren.cloud.cdinterface.ISort;

import java.util.Comparator;

public class ComparatorSortDesc implements Comparator<ISort> {

	@Override
	public int compare(ISort asort, ISort bsort) {
		if (asort == null || bsort == null) {
			return 0;
		}
		return bsort.getSortIndex() - asort.getSortIndex();
	}

}
