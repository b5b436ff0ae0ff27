/*
 * Serializable data holder whose thirty fields have the same names and types as Dynamic's, except
 * that it has no pid field. As in Dynamic, id and type are int and the rest are String, every
 * accessor only stores or returns its field, and no value is validated or derived. The two classes
 * share no superclass and define no conversion method, so copying one into the other must go field
 * by field. An instance is created empty and filled by setters, or built in one positional
 * constructor call, and toString lists every field.
 */
package com.lanterel.model;

import java.io.Serializable;

public class HotPost implements Serializable{

	/**
	 * Same fixed value 1L as Dynamic, but the two are separate serialization types, so a
	 * serialized Dynamic cannot be read back as a HotPost even though the UIDs match.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * int field that is 0 on an object made by the no-argument constructor.
	 */
	private int id;

	private String userId;

	private int type;

	private String content;

	private String share;

	private String praise;

	private String forword;

	private String imagename;

	private String imagepath;

	private String path;

	private String createtime;

	private String updatetime;

	private String isdelete;

	/**
	 * isPost and isdelete are Strings, not booleans, so any flag test must compare text, and both
	 * can be null on an empty object.
	 */
	private String isPost;

	private String       fromuserid ;
	
	private String fromdynamicid ;	
	
	private String souceuserid  ;
	
	private String soucedynamicid ;
	
	private String nickname ;
	
	private String forwardcontent ;
	
	private String codepath   ;
	
	private String praiseuserid  ;
	
	private String praisepath  ;
	
	private String commentnums ;
	
	private String fromnickname     ;
	
	private String issend     ;
	
	/**
	 * Page values are Strings stored as given, with no parsing or bounds checks.
	 */
	private String pageIndex  ;
	
	private String pageSize  ;
	
	/**
	 * sysdate is declared before postime here, the reverse of Dynamic, and the constructor follows
	 * this order, so code that builds both classes positionally must swap the last two arguments.
	 */
	private String  sysdate ;
	
	private String      postime   ;
	
	
	
	/**
	 * Positional constructor with 28 String and 2 int parameters; two String arguments passed in
	 * the wrong order still compile and silently land in the wrong fields. Each argument is
	 * assigned to its field without a copy or a check.
	 */
	public HotPost(int id, String userId, int type, String content, String share, String praise, String forword,
			String imagename, String imagepath, String path, String createtime, String updatetime, String isdelete,
			String isPost, String fromuserid, String fromdynamicid, String souceuserid, String soucedynamicid,
			String nickname, String forwardcontent, String codepath, String praiseuserid, String praisepath,
			String commentnums, String fromnickname, String issend, String pageIndex, String pageSize, String sysdate,
			String postime) {
		super();
		this.id = id;
		this.userId = userId;
		this.type = type;
		this.content = content;
		this.share = share;
		this.praise = praise;
		this.forword = forword;
		this.imagename = imagename;
		this.imagepath = imagepath;
		this.path = path;
		this.createtime = createtime;
		this.updatetime = updatetime;
		this.isdelete = isdelete;
		this.isPost = isPost;
		this.fromuserid = fromuserid;
		this.fromdynamicid = fromdynamicid;
		this.souceuserid = souceuserid;
		this.soucedynamicid = soucedynamicid;
		this.nickname = nickname;
		this.forwardcontent = forwardcontent;
		this.codepath = codepath;
		this.praiseuserid = praiseuserid;
		this.praisepath = praisepath;
		this.commentnums = commentnums;
		this.fromnickname = fromnickname;
		this.issend = issend;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.sysdate = sysdate;
		this.postime = postime;
	}

	/**
	 * Leaves id and type at 0 and every String field null until the setters run.
	 */
	public HotPost() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	/**
	 * Bean property names come from these accessor names as they are spelled, such as forword and
	 * souceuserid, so any name-based mapping must use that exact spelling.
	 */
	public String getForword() {
		return forword;
	}

	public void setForword(String forword) {
		this.forword = forword;
	}

	public String getImagename() {
		return imagename;
	}

	public void setImagename(String imagename) {
		this.imagename = imagename;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getIsdelete() {
		return isdelete;
	}

	public void setIsdelete(String isdelete) {
		this.isdelete = isdelete;
	}

	public String getIsPost() {
		return isPost;
	}

	public void setIsPost(String isPost) {
		this.isPost = isPost;
	}

	public String getFromuserid() {
		return fromuserid;
	}

	public void setFromuserid(String fromuserid) {
		this.fromuserid = fromuserid;
	}

	public String getFromdynamicid() {
		return fromdynamicid;
	}

	public void setFromdynamicid(String fromdynamicid) {
		this.fromdynamicid = fromdynamicid;
	}

	public String getSouceuserid() {
		return souceuserid;
	}

	public void setSouceuserid(String souceuserid) {
		this.souceuserid = souceuserid;
	}

	public String getSoucedynamicid() {
		return soucedynamicid;
	}

	public void setSoucedynamicid(String soucedynamicid) {
		this.soucedynamicid = soucedynamicid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getForwardcontent() {
		return forwardcontent;
	}

	public void setForwardcontent(String forwardcontent) {
		this.forwardcontent = forwardcontent;
	}

	public String getCodepath() {
		return codepath;
	}

	public void setCodepath(String codepath) {
		this.codepath = codepath;
	}

	public String getPraiseuserid() {
		return praiseuserid;
	}

	public void setPraiseuserid(String praiseuserid) {
		this.praiseuserid = praiseuserid;
	}

	public String getPraisepath() {
		return praisepath;
	}

	public void setPraisepath(String praisepath) {
		this.praisepath = praisepath;
	}

	public String getCommentnums() {
		return commentnums;
	}

	public void setCommentnums(String commentnums) {
		this.commentnums = commentnums;
	}

	public String getFromnickname() {
		return fromnickname;
	}

	public void setFromnickname(String fromnickname) {
		this.fromnickname = fromnickname;
	}

	public String getIssend() {
		return issend;
	}

	public void setIssend(String issend) {
		this.issend = issend;
	}

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getSysdate() {
		return sysdate;
	}

	public void setSysdate(String sysdate) {
		this.sysdate = sysdate;
	}

	public String getPostime() {
		return postime;
	}

	public void setPostime(String postime) {
		this.postime = postime;
	}

	/**
	 * Returns the class's serialization constant, which is always 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Concatenates all thirty fields in declaration order, ending with sysdate and postime,
		// and prints null for unset Strings. A new field is missing from this output unless it is
		// added here.
		return "HotPost [id=" + id + ", userId=" + userId + ", type=" + type + ", content=" + content + ", share="
				+ share + ", praise=" + praise + ", forword=" + forword + ", imagename=" + imagename + ", imagepath="
				+ imagepath + ", path=" + path + ", createtime=" + createtime + ", updatetime=" + updatetime
				+ ", isdelete=" + isdelete + ", isPost=" + isPost + ", fromuserid=" + fromuserid + ", fromdynamicid="
				+ fromdynamicid + ", souceuserid=" + souceuserid + ", soucedynamicid=" + soucedynamicid + ", nickname="
				+ nickname + ", forwardcontent=" + forwardcontent + ", codepath=" + codepath + ", praiseuserid="
				+ praiseuserid + ", praisepath=" + praisepath + ", commentnums=" + commentnums + ", fromnickname="
				+ fromnickname + ", issend=" + issend + ", pageIndex=" + pageIndex + ", pageSize=" + pageSize
				+ ", sysdate=" + sysdate + ", postime=" + postime + "]";
	}
	

}
