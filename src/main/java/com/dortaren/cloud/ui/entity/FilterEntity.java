/*
 * Groups three filter settings, range, category and sort. Each pairs its current choice with a
 * list of offered values. All fields start null until a setter fills them. The three groups are
 * non-static inner classes, so creating one needs an enclosing FilterEntity instance.
 */
package com.dortaren.cloud.ui.entity;

import java.util.ArrayList;

/**
 * 美食列表的筛选条件：范围、分类、排序，各含当前选中项与可选值。
 */
public class FilterEntity {
	private Range range;
	private Category category;
	private Sort sort;

	public Range getRange() {
		return range;
	}

	public void setRange(Range range) {
		this.range = range;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public Sort getSort() {
		return sort;
	}

	public void setSort(Sort sort) {
		this.sort = sort;
	}

	/** 范围 */
	public class Range {
		/**
		 * The chosen range, kept as text.
		 */
		private String meter;
		/**
		 * The getter returns this list itself, so changes made through it change the entity.
		 */
		private ArrayList<String> value;

		public String getMeter() {
			return meter;
		}

		public void setMeter(String meter) {
			this.meter = meter;
		}

		public ArrayList<String> getValue() {
			return value;
		}

		public void setValue(ArrayList<String> value) {
			this.value = value;
		}
	}

	/** 分类 */
	public class Category {
		/**
		 * The chosen category, kept as text.
		 */
		private String cate;
		private ArrayList<String> value;

		public String getCate() {
			return cate;
		}

		public void setCate(String cate) {
			this.cate = cate;
		}

		public ArrayList<String> getValue() {
			return value;
		}

		public void setValue(ArrayList<String> value) {
			this.value = value;
		}
	}

	/** 排序 */
	public class Sort {
		/**
		 * The chosen sort order, kept as text.
		 */
		private String order;
		private ArrayList<String> value;

		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public ArrayList<String> getValue() {
			return value;
		}

		public void setValue(ArrayList<String> value) {
			this.value = value;
		}
	}
}
