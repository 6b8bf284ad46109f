package com.rennonia.base.bean;

/**
 * One shoppingCartAction row: the target a cart action runs and its transfer parameters.
 */
public class ShoppingCartBean {
    private String target, transferParams, type;

    public void setTarget(String target) { this.target = target; }
    public void setTransferParams(String transferParams) { this.transferParams = transferParams; }
    public void setType(String type) { this.type = type; }
}
