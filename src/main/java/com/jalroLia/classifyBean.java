/*
 * Plain holder for one category, with an id, image, title, a second-level id and an extra id. It
 * also carries a selection flag that classifyChooseActivity sets to mark the chosen item.
 */
package com.jalroLia;

/**
 * 商家分类
 *
 */
public class classifyBean {

	private String classifyID;
	private String classifyImage;
	private String classifyTitle;
	private String tClassifyID;
	/**
	 * Starts false. The grid adapters in classifyChooseActivity show a marker and a blue title
	 * while it is true.
	 */
	private boolean isCheck = false;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String gettClassifyID() {
		return tClassifyID;
	}
	public void settClassifyID(String tClassifyID) {
		this.tClassifyID = tClassifyID;
	}

	public String getClassifyID() {
		return classifyID;
	}
	public void setClassifyID(String classifyID) {
		this.classifyID = classifyID;
	}

	public String getClassifyImage() {
		return classifyImage;
	}
	public void setClassifyImage(String classifyImage) {
		this.classifyImage = classifyImage;
	}
	public String getClassifyTitle() {
		return classifyTitle;
	}
	public void setClassifyTitle(String classifyTitle) {
		this.classifyTitle = classifyTitle;
	}
}
