package com.rennonia.base.bean;

/**
 * One OaMenu row: an entry of a menu page (MenuName), opening formName with showType. SQLite
 * fills it through two sets of setters (getMenuScrollData: setformName/setshowType/seticon;
 * the menu loader: setFormName/setShowType/setIcon) and MenuForm, TabMenuForm, ParentForm and
 * MainMenuAct read it through both spellings, so each pair shares one field.
 */
public class MainMenu {
    private String name, formName, showType, icon, title, menuConds, showPage, target, transferParams, indexNumber;

    public void setname(String name) { this.name = name; }
    public String getFormName() { return formName; }
    public String getformName() { return formName; }
    public void setFormName(String formName) { this.formName = formName; }
    public void setformName(String formName) { this.formName = formName; }
    public String getshowType() { return showType; }
    public void setShowType(String showType) { this.showType = showType; }
    public void setshowType(String showType) { this.showType = showType; }
    public String geticon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public void seticon(String icon) { this.icon = icon; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMenuConds() { return menuConds; }
    public void setMenuConds(String menuConds) { this.menuConds = menuConds; }
    public String getShowPage() { return showPage; }
    public void setShowPage(String showPage) { this.showPage = showPage; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public String getTransferParams() { return transferParams; }
    public void setTransferParams(String transferParams) { this.transferParams = transferParams; }
    public void setIndexNumber(String indexNumber) { this.indexNumber = indexNumber; }
}
