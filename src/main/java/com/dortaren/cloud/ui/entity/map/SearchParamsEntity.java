package com.dortaren.cloud.ui.entity.map;

import java.io.Serializable;

/**
 * What a map search screen looks for: the text to search and the city to search in.
 */
public class SearchParamsEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String city;
	private String searchContent;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}
}
