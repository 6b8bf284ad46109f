package com.rennonia.base.bean;

/**
 * The look of one field or form, parsed from an androidAttribute string such as
 * "size:1,1/12[^]textSize:15" (AnalyzeAttributeUtils.analyzeAttribute). Unset numbers stay 0,
 * which the views read as "keep the default".
 */
public class AttributeBean {
    private String left, top, right, bottom, width, height, backGround, title, content, hintContent, isEdit,
            inParent, gravity, scaleType, maxLines, type, cornerradius, bordercolor, needUnderline, isChecked;
    private float textSize, rating, stepSize;
    private int textColor, copTextColor, numStar, max;
    private boolean isCirculor;
    /** Nothing sets this; views treat every bean as carrying attributes. */
    private boolean isDefault;

    public String getLeft() { return left; }
    public void setLeft(String left) { this.left = left; }
    public String getTop() { return top; }
    public void setTop(String top) { this.top = top; }
    public String getRight() { return right; }
    public void setRight(String right) { this.right = right; }
    public String getBottom() { return bottom; }
    public void setBottom(String bottom) { this.bottom = bottom; }
    public String getWidth() { return width; }
    public void setWidth(String width) { this.width = width; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
    public String getBackGround() { return backGround; }
    public void setBackGround(String backGround) { this.backGround = backGround; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getHintContent() { return hintContent; }
    public void setHintContent(String hintContent) { this.hintContent = hintContent; }
    public String getIsEdit() { return isEdit; }
    public void setIsEdit(String isEdit) { this.isEdit = isEdit; }
    public String getInParent() { return inParent; }
    public void setInParent(String inParent) { this.inParent = inParent; }
    public String getGravity() { return gravity; }
    public void setGravity(String gravity) { this.gravity = gravity; }
    public String getScaleType() { return scaleType; }
    public void setScaleType(String scaleType) { this.scaleType = scaleType; }
    public String getMaxLines() { return maxLines; }
    public void setMaxLines(String maxLines) { this.maxLines = maxLines; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCornerradius() { return cornerradius; }
    public void setCornerradius(String cornerradius) { this.cornerradius = cornerradius; }
    public String getBordercolor() { return bordercolor; }
    public void setBordercolor(String bordercolor) { this.bordercolor = bordercolor; }
    public String getNeedUnderline() { return needUnderline; }
    public void setNeedUnderline(String needUnderline) { this.needUnderline = needUnderline; }
    public String getIsChecked() { return isChecked; }
    public void setIsChecked(String isChecked) { this.isChecked = isChecked; }
    public float getTextSize() { return textSize; }
    public void setTextSize(Float textSize) { this.textSize = textSize; }
    public float getRating() { return rating; }
    public void setRating(Float rating) { this.rating = rating; }
    public float getStepSize() { return stepSize; }
    public void setStepSize(Float stepSize) { this.stepSize = stepSize; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getCopTextColor() { return copTextColor; }
    public void setCopTextColor(int copTextColor) { this.copTextColor = copTextColor; }
    public int getNumStar() { return numStar; }
    public void setNumStar(Integer numStar) { this.numStar = numStar; }
    public int getMax() { return max; }
    public void setMax(Integer max) { this.max = max; }
    public boolean getIsCirculor() { return isCirculor; }
    public void setIsCirculor(boolean isCirculor) { this.isCirculor = isCirculor; }
    public boolean isDefault() { return isDefault; }
}
