/*
 * Implementers supply an integer sort index through getSortIndex.
 */
package com.dortaren.cloud.cdinterface;

public interface ISort {
	public int getSortIndex();
}
