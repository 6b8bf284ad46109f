/*
 * Holds one replacement entry: a name, a ClassName and ClassNum, and the text before and after
 * replacement. Every field starts as an empty string and every setter trims its argument, so
 * stored values never carry leading or trailing whitespace. Passing null to any setter throws
 * NullPointerException from trim().
 */
package com.rennonia.base.bean;

/**
 *
 * @ClassName: Replacer
 *
 * @Description: 表单替换内容bean
 */
public class Replacer {
    private String name = "";

    private String ClassName = "";

    private String BeforeVolue = "";

    private String AfterVolue = "";

    private String ClassNum = "";


    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name.trim();
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        this.ClassName = className.trim();
    }

    public String getBeforeVolue() {
        return BeforeVolue;
    }

    public void setBeforeVolue(String beforeVolue) {
        this.BeforeVolue = beforeVolue.trim();
    }

    public String getAfterVolue() {
        return AfterVolue;
    }

    public void setAfterVolue(String afterVolue) {
        this.AfterVolue = afterVolue.trim();
    }

    public String getClassNum() {
        return ClassNum;
    }

    public void setClassNum(String classNum) {
        ClassNum = classNum.trim();
    }

    /**
     * Leaves out ClassName and ClassNum and ends with a newline, so a list of Replacers prints one
     * entry per line.
     */
    @Override
    public String toString() {
        return "name=" + name + " BeforeVolue=" + BeforeVolue + " AfterVolue="
                + AfterVolue + "\n";
    }
}
