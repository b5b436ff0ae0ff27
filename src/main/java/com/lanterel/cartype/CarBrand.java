/*
 * Holds a brand name and its index letter. PinyinComparator sorts by sortLetters and puts "#"
 * last.
 */
package com.lanterel.cartype;

public class CarBrand {
	private String car_brand;
	/**
	 * Must be non-null before sorting, or PinyinComparator throws NullPointerException.
	 */
	private String sortLetters;

	public String getCar_brand() {
		return car_brand;
	}

	public void setCar_brand(String car_brand) {
		this.car_brand = car_brand;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
