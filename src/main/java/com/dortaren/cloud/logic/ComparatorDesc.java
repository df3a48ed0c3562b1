/*
 * Orders HashMap<String,String> records by their "similarity" entry parsed as a float, highest
 * first; a missing or non-numeric value makes Float.parseFloat throw.
 */
package com.dortaren.cloud.logic;

import java.util.Comparator;
import java.util.HashMap;

public class ComparatorDesc implements Comparator<Object> {

	@SuppressWarnings("unchecked")
	public int compare(Object arg0, Object arg1) {
		HashMap<String, String> map = (HashMap<String, String>)arg0;
		Float similarity1 = Float.parseFloat(map.get("similarity"));
		map = (HashMap<String, String>)arg1;
		Float similarity2 = Float.parseFloat(map.get("similarity"));
		
		return similarity2.compareTo(similarity1);
	}
	
}
