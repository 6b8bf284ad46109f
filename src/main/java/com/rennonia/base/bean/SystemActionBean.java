package com.rennonia.base.bean;

/**
 * One SystemAction row: an action the app runs at start-up (e.g. CallBlocker), with its target.
 */
public class SystemActionBean {
    private String actionName, title, target, transferParams;

    public String getActionName() { return actionName; }
    public void setActionName(String actionName) { this.actionName = actionName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public String getTransferParams() { return transferParams; }
    public void setTransferParams(String transferParams) { this.transferParams = transferParams; }
}
