package com.dortaren.cloud.model;

/**
 * An entry of a ranked list (share targets, followers); RankAsc/RankDescComparator order by
 * getRank().
 */
public interface ContactRecord {
	public int getRank();
}
