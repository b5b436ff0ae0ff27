/*
 * Holds a shorter summary of one person as a serializable value object of 13 fields, reusing a
 * subset of the names PersonData carries; all are strings except the int id and the doubles x and
 * y. Fields are set through the full constructor, or through setters after the empty one, and no
 * code here converts to or from PersonData. SEX is the only public field, so it can also be
 * written directly.
 */
package com.lanterel.model;

import java.io.Serializable;

public class Surrounds implements Serializable {

	/**
	 * Kept at 1L so that adding or removing fields does not stop earlier serialized instances from
	 * being read.
	 */
	private static final long serialVersionUID = 1L;

	public String SEX;

	private String age;
	
	private String distance;

	private int id;
	
	private String nickname;

	private String personimg;

	private String signature;

	private String userid;

	private double x;

	private double y;
	
	private String isCarZ;
	
	private String carx;
	
	private String isReport;

	/**
	 * Copies all 13 arguments straight into fields with no checks; ten are Strings, so misordered
	 * arguments such as nickname and signature compile without error.
	 */
	public Surrounds(String sEX, String age,String distance, int id,
			String nickname, String personimg, String signature,
			String userid, double x, double y,String isCarZ,String carx,String isReport) {
		super();
		SEX = sEX;
		this.age = age;
		this.distance = distance;
		this.id = id;
		this.nickname = nickname;
		this.personimg = personimg;
		this.signature = signature;
		this.userid = userid;
		this.x = x;
		this.y = y;
		this.isCarZ = isCarZ;
		this.carx = carx;
		this.isReport = isReport;
	}

	/**
	 * Leaves references null, id at 0 and x and y at 0.0.
	 */
	public Surrounds() {
		super();
	}

	public String getSEX() {
		return SEX;
	}

	public void setSEX(String sEX) {
		SEX = sEX;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPersonimg() {
		return personimg;
	}

	public void setPersonimg(String personimg) {
		this.personimg = personimg;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public String getIsCarZ() {
		return isCarZ;
	}

	public void setIsCarZ(String isCarZ) {
		this.isCarZ = isCarZ;
	}

	public String getCarx() {
		return carx;
	}

	public void setCarx(String carx) {
		this.carx = carx;
	}

	public String getIsReport() {
		return isReport;
	}

	public void setIsReport(String isReport) {
		this.isReport = isReport;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Lists every field in declaration order, printing null ones as null.
	 */
	@Override
	public String toString() {
		return "Surrounds [SEX=" + SEX + ", age=" + age + ", distance="
				+ distance + ", id=" + id + ", nickname=" + nickname
				+ ", personimg=" + personimg + ", signature=" + signature
				+ ", userid=" + userid + ", x=" + x + ", y=" + y + ", isCarZ="
				+ isCarZ + ", carx=" + carx + ", isReport=" + isReport + "]";
	}

	
}
