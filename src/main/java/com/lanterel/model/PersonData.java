/*
 * Holds one person's profile as a serializable value object of 36 fields, all strings except the
 * int id and the doubles x and y. Values come in through the all-fields constructor, or, after the
 * no-arg constructor, through setters or direct writes to the public fields; nothing here
 * validates, converts or cross-checks them. Several names appear twice in different case, such as
 * AGE and age or SEX and sex, and each such pair is two independent fields.
 */
package com.lanterel.model;

import java.io.Serializable;

public class PersonData implements Serializable{

	/**
	 * Fixed at 1L, so Java serialization treats changed versions of the class as compatible:
	 * streams written before a field was added or removed still read back, with missing fields
	 * left at their defaults, while a renamed field loses its value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 搜索的返回的属性
	 */
	public String codepath;
	/**
	 * 是否在线
	 */
	public String status;
	/**
	 * Separate from SEX below; the constructor fills the two from different arguments and no
	 * setter keeps them in step.
	 */
	public String sex;
	public String isCarZ;
	/**
	 * 距离
	 */
	public String distance;
	/**
	 * 粉丝数量
	 */
	public String fsnum;
	/**
	 * 关注人数量
	 */
	public String gznum;
	/**
	 * 动态数量
	 */
	public String tnum;
	/**
	 * 是否关注过
	 */
	public String isGuanzhu;
	/**
	 * 是否屏蔽
	 */
	public String isReport;
	/**
	 * 积分级别
	 */
	public String integrallevel;
	/**
	 * 积分数
	 */
	public String integralnum;
	/**
	 * 积分称号
	 */
	public String integralname;
	/**
	 * VIP
	 */
	public String isvip;
	/**
	 * 行业
	 */
	public String JOB;
	/**
	 * 背景图片
	 */
	public String background;
	/**
	 * 车名
	 */
	public String CARMODEL;
	public String CARAGE;
	/**
	 * The only private field in this upper block, so only getCarx and setCarx reach it; Surrounds
	 * carries a field of the same name.
	 */
	private String carx;
	public String SEX;
	/**
	 * 城市
	 */
	public String CITY;
	/**
	 * 个性标示
	 */
	public String SIGNATURE;
	/**
	 * Independent of the private nickname further down; getNICKNAME and getNickname return
	 * different fields.
	 */
	public String NICKNAME;
	/**
	 * 星座
	 */
	public String CONSTELLATION;
	/**
	 * 年龄
	 */
	public String AGE;
	/**
	 * 学历
	 */
	public String EDUCATION;
	/**
	 * 血型
	 */
	public String BLOOD;
	public String USERNAME;
	
	/**
	 * Lower-case counterpart of AGE with its own getter and setter; setAGE never touches it, and
	 * setAge never touches AGE.
	 */
	private String age;

	/**
	 * Left at 0 by the no-arg constructor, while the string fields stay null.
	 */
	private int id;

	private String nickname;

	private String personimg;

	private String signature;

	private String userid;

	private double x;

	private double y;

	/**
	 * Assigns every one of the 36 fields from a parameter. The parameter order does not follow the
	 * field order (carx sits between CARMODEL and CITY, SEX comes after isvip), and 33 parameters
	 * are Strings, so swapping two at a call site compiles silently; passing age where AGE
	 * belongs, for example, fills the wrong field of the pair.
	 */
	public PersonData(String aGE, String bLOOD, String cARAGE,
			String cARMODEL, String carx,String cITY, String cONSTELLATION,
			String eDUCATION, String nICKNAME, String sIGNATURE,
			String uSERNAME,String codepath,String status,String sex,String isCarZ,
			String distance,String fsnum,String gznum,String tnum,String isGuanzhu,
			String isReport,String integrallevel,String integralnum,String JOB,String background,
			String integralname,String isvip,String SEX,
			String age, int id, String nickname, String personimg,
			String signature, String userid, double x, double y) {
		super();
		this.AGE = aGE;
		this.BLOOD = bLOOD;
		this.CARAGE = cARAGE;
		this.CARMODEL = cARMODEL;
		this.carx = carx;
		// These assignments can drop this. because the parameter names differ from the fields in
		// case, so nothing is shadowed.
		CITY = cITY;
		CONSTELLATION = cONSTELLATION;
		EDUCATION = eDUCATION;
		this.NICKNAME = nICKNAME;
		this.SIGNATURE = sIGNATURE;
		this.USERNAME = uSERNAME;
		this.codepath = codepath;
		this.status = status;
		this.sex = sex;
		this.isCarZ = isCarZ;
		this.distance = distance;
		this.fsnum = fsnum;
		this.gznum = gznum;
		this.tnum = tnum;
		this.isGuanzhu = isGuanzhu;
		this.isReport = isReport;
		this.integrallevel = integrallevel;
		this.integralnum = integralnum;
		this.JOB = JOB;
		this.background = background;
		this.integralname = integralname;
		this.isvip = isvip;
		this.SEX = SEX;
		this.age = age;
		this.id = id;
		this.nickname = nickname;
		this.personimg = personimg;
		this.signature = signature;
		this.userid = userid;
		this.x = x;
		this.y = y;
	}
	
	

	/**
	 * Reads the upper-case AGE; getAge further down reads the separate lower-case field.
	 */
	public String getAGE() {
		return AGE;
	}



	public void setAGE(String aGE) {
		AGE = aGE;
	}



	public String getBLOOD() {
		return BLOOD;
	}



	public void setBLOOD(String bLOOD) {
		BLOOD = bLOOD;
	}



	public String getCARAGE() {
		return CARAGE;
	}



	public void setCARAGE(String cARAGE) {
		CARAGE = cARAGE;
	}



	public String getCARMODEL() {
		return CARMODEL;
	}



	public void setCARMODEL(String cARMODEL) {
		CARMODEL = cARMODEL;
	}



	public String getCarx() {
		return carx;
	}



	public void setCarx(String carx) {
		this.carx = carx;
	}



	public String getCITY() {
		return CITY;
	}



	public void setCITY(String cITY) {
		CITY = cITY;
	}



	public String getCONSTELLATION() {
		return CONSTELLATION;
	}



	public void setCONSTELLATION(String cONSTELLATION) {
		CONSTELLATION = cONSTELLATION;
	}



	public String getEDUCATION() {
		return EDUCATION;
	}



	public void setEDUCATION(String eDUCATION) {
		EDUCATION = eDUCATION;
	}



	public String getNICKNAME() {
		return NICKNAME;
	}



	public void setNICKNAME(String nICKNAME) {
		NICKNAME = nICKNAME;
	}



	public String getSIGNATURE() {
		return SIGNATURE;
	}



	public void setSIGNATURE(String sIGNATURE) {
		SIGNATURE = sIGNATURE;
	}



	public String getUSERNAME() {
		return USERNAME;
	}



	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}



	/**
	 * Leaves every reference field null, id at 0 and x and y at 0.0; callers fill fields
	 * afterwards.
	 */
	public PersonData() {

	}


	public String getCodepath() {
		return codepath;
	}



	public void setCodepath(String codepath) {
		this.codepath = codepath;
	}



	public String getStatus() {
		return status;
	}



	public void setStatus(String status) {
		this.status = status;
	}



	public String getSex() {
		return sex;
	}



	public void setSex(String sex) {
		this.sex = sex;
	}



	public String getIsCarZ() {
		return isCarZ;
	}



	public void setIsCarZ(String isCarZ) {
		this.isCarZ = isCarZ;
	}



	public String getDistance() {
		return distance;
	}



	public void setDistance(String distance) {
		this.distance = distance;
	}



	public String getFsnum() {
		return fsnum;
	}



	public void setFsnum(String fsnum) {
		this.fsnum = fsnum;
	}



	public String getGznum() {
		return gznum;
	}



	public void setGznum(String gznum) {
		this.gznum = gznum;
	}



	public String getTnum() {
		return tnum;
	}



	public void setTnum(String tnum) {
		this.tnum = tnum;
	}



	public String getIsGuanzhu() {
		return isGuanzhu;
	}



	public void setIsGuanzhu(String isGuanzhu) {
		this.isGuanzhu = isGuanzhu;
	}



	public String getIsReport() {
		return isReport;
	}



	public void setIsReport(String isReport) {
		this.isReport = isReport;
	}



	public String getIntegrallevel() {
		return integrallevel;
	}



	public void setIntegrallevel(String integrallevel) {
		this.integrallevel = integrallevel;
	}



	public String getIntegralnum() {
		return integralnum;
	}



	public void setIntegralnum(String integralnum) {
		this.integralnum = integralnum;
	}



	public String getJOB() {
		return JOB;
	}



	public void setJOB(String jOB) {
		JOB = jOB;
	}



	public String getBackground() {
		return background;
	}



	public void setBackground(String background) {
		this.background = background;
	}



	public String getIntegralname() {
		return integralname;
	}



	public void setIntegralname(String integralname) {
		this.integralname = integralname;
	}



	public String getIsvip() {
		return isvip;
	}



	public void setIsvip(String isvip) {
		this.isvip = isvip;
	}



	/**
	 * Returns the upper-case SEX, which can differ from what getSex returns.
	 */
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

	/**
	 * Static accessor for the constant; it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Builds a bracketed name=value list of every field in constructor order; null fields print as
	 * the word null and doubles in Double.toString form, e.g. x=0.0 after the no-arg constructor.
	 */
	@Override
	public String toString() {
		return "PersonData [AGE=" + AGE + ", BLOOD=" + BLOOD + ", CARAGE="
				+ CARAGE + ", CARMODEL=" + CARMODEL + ", carx=" + carx
				+ ", CITY=" + CITY + ", CONSTELLATION=" + CONSTELLATION
				+ ", EDUCATION=" + EDUCATION + ", NICKNAME=" + NICKNAME
				+ ", SIGNATURE=" + SIGNATURE + ", USERNAME=" + USERNAME
				+ ", codepath=" + codepath + ", status=" + status + ", sex="
				+ sex + ", isCarZ=" + isCarZ + ", distance=" + distance
				+ ", fsnum=" + fsnum + ", gznum=" + gznum + ", tnum=" + tnum
				+ ", isGuanzhu=" + isGuanzhu + ", isReport=" + isReport
				+ ", integrallevel=" + integrallevel + ", integralnum="
				+ integralnum + ", JOB=" + JOB + ", background=" + background
				+ ", integralname=" + integralname + ", isvip=" + isvip
				+ ", SEX=" + SEX + ", age=" + age + ", id=" + id
				+ ", nickname=" + nickname + ", personimg=" + personimg
				+ ", signature=" + signature + ", userid=" + userid + ", x="
				+ x + ", y=" + y + "]";
	}

	

	
}
