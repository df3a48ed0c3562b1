package com.dortaren.cloud.ui.entity.map;

/**
 * A bus-line request (the line, e.g. "1路", and its city), passed to BusLineSearchActivity, which
 * reads it as the search parameters: the line is the text searched and the city the one searched
 * in.
 */
public class BusLineEntity extends SearchParamsEntity {
	private static final long serialVersionUID = 1L;

	public void setLine(String line) {
		setSearchContent(line);
	}

	public void setStartCity(String startCity) {
		setCity(startCity);
	}
}
