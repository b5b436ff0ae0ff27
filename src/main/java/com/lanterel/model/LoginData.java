/*
 * Serializable holder of twenty-seven private String fields, each with a getter and setter that
 * store or return the value unchanged. It is filled either by the no-argument constructor followed
 * by setters, or by the positional constructor that takes every field at once. No field is parsed
 * or validated, and none is derived from another. toString concatenates all of them in declaration
 * order.
 */
package com.lanterel.model;

import java.io.Serializable;

public class LoginData implements Serializable{
	
	/**
	 * Fixed at 1L; changing it makes previously serialized LoginData objects unreadable by Java
	 * serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field, including age, integralnum and isvip, is a String, so comparisons are textual
	 * and null is always a possible value.
	 */
	private String status       ; 
	
	private String name  ;
	
	private String sysdate  ;
	
	private String nickname   ;       
	
	private String carmodel   ;
	
	private String age      ;
	
	private String carage   ;
	
	private String signature  ;
	
	private String city     ;
	
	private String job    ;
	
	private String education  ;
	
	private String blood    ;
	
	private String constellation  ;
	
	private String sex       ;
	
	/**
	 * iscarz and isvip hold any text or null; the class does not restrict them to a fixed set of
	 * values.
	 */
	private String iscarz     ;  
	
 	private String carx       ;
 	
 	/**
 	 * integralnum, integralname and integrallevel are three independent Strings, and the class
 	 * keeps no relationship between them.
 	 */
 	private String integralnum  ;
 	
 	private String integralname  ;
 	
 	private String integrallevel ;
 	
 	private String codepath   ;
 	
 	private String background  ;  
 	
 	private String isvip       ;
 	
 	/**
 	 * username and name are separate fields; setting one never changes the other.
 	 */
 	private String username   ;  
 	
 	private String password  ;
	
 	private String issend  ;
 	
 	private String param   ;
 	
 	private String logintime  ;
	
	/**
	 * Takes all twenty-seven values as positional String parameters, so the compiler cannot detect
	 * two arguments given in swapped order. Each one is assigned to its field exactly as passed.
	 */
	public LoginData(String status, String name, String sysdate, String nickname, String carmodel, String age,
			String carage, String signature, String city, String job, String education, String blood,
			String constellation, String sex, String iscarz, String carx, String integralnum, String integralname,
			String integrallevel, String codepath, String background, String isvip, String username, String password,
			String issend, String param, String logintime) {
		super();
		this.status = status;
		this.name = name;
		this.sysdate = sysdate;
		this.nickname = nickname;
		this.carmodel = carmodel;
		this.age = age;
		this.carage = carage;
		this.signature = signature;
		this.city = city;
		this.job = job;
		this.education = education;
		this.blood = blood;
		this.constellation = constellation;
		this.sex = sex;
		this.iscarz = iscarz;
		this.carx = carx;
		this.integralnum = integralnum;
		this.integralname = integralname;
		this.integrallevel = integrallevel;
		this.codepath = codepath;
		this.background = background;
		this.isvip = isvip;
		this.username = username;
		this.password = password;
		this.issend = issend;
		this.param = param;
		this.logintime = logintime;
	}

	/**
	 * Leaves every field null until the setters fill it.
	 */
	public LoginData() {
		super();
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSysdate() {
		return sysdate;
	}

	public void setSysdate(String sysdate) {
		this.sysdate = sysdate;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCarmodel() {
		return carmodel;
	}

	public void setCarmodel(String carmodel) {
		this.carmodel = carmodel;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getCarage() {
		return carage;
	}

	public void setCarage(String carage) {
		this.carage = carage;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getBlood() {
		return blood;
	}

	public void setBlood(String blood) {
		this.blood = blood;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIscarz() {
		return iscarz;
	}

	public void setIscarz(String iscarz) {
		this.iscarz = iscarz;
	}

	public String getCarx() {
		return carx;
	}

	public void setCarx(String carx) {
		this.carx = carx;
	}

	public String getIntegralnum() {
		return integralnum;
	}

	public void setIntegralnum(String integralnum) {
		this.integralnum = integralnum;
	}

	public String getIntegralname() {
		return integralname;
	}

	public void setIntegralname(String integralname) {
		this.integralname = integralname;
	}

	public String getIntegrallevel() {
		return integrallevel;
	}

	public void setIntegrallevel(String integrallevel) {
		this.integrallevel = integrallevel;
	}

	public String getCodepath() {
		return codepath;
	}

	public void setCodepath(String codepath) {
		this.codepath = codepath;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getIsvip() {
		return isvip;
	}

	public void setIsvip(String isvip) {
		this.isvip = isvip;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Stored as a String exactly as given, with no default applied, so it stays null on an object
	 * built empty.
	 */
	public String getIssend() {
		return issend;
	}

	public void setIssend(String issend) {
		this.issend = issend;
	}

	/**
	 * param is stored and returned unchanged like every other field, and its content is not
	 * interpreted here.
	 */
	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	/**
	 * logintime and sysdate are both plain Strings; nothing in this class parses them or checks
	 * their format.
	 */
	public String getLogintime() {
		return logintime;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	/**
	 * Static accessor for the serialization constant, which returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Builds the text by concatenation in declaration order and prints null for unset fields.
		// Every field from status to logintime appears in it, and new fields must be added here by
		// hand.
		return "LoginData [status=" + status + ", name=" + name + ", sysdate=" + sysdate + ", nickname=" + nickname
				+ ", carmodel=" + carmodel + ", age=" + age + ", carage=" + carage + ", signature=" + signature
				+ ", city=" + city + ", job=" + job + ", education=" + education + ", blood=" + blood
				+ ", constellation=" + constellation + ", sex=" + sex + ", iscarz=" + iscarz + ", carx=" + carx
				+ ", integralnum=" + integralnum + ", integralname=" + integralname + ", integrallevel=" + integrallevel
				+ ", codepath=" + codepath + ", background=" + background + ", isvip=" + isvip + ", username="
				+ username + ", password=" + password + ", issend=" + issend + ", param=" + param + ", logintime="
				+ logintime + "]";
	}

}
