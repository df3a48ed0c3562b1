/*
 * Orders ISort objects by ascending getSortIndex(); each argument is cast to ISort, and a null on
 * either side compares as equal.
 */
package com.dortaren.cloud.logic;

import com.dortaren.cloud.cdinterface.ISort;

import java.util.Comparator;

public class ComparatorSortAsc implements Comparator<Object> {

	@Override
	public int compare(Object lhs, Object rhs) {
		
		ISort asort = (ISort)lhs;
		ISort bsort = (ISort)rhs;
		if (asort == null || bsort == null) {
			return 0;
		}
		
		return asort.getSortIndex() - bsort.getSortIndex();
	}

}
