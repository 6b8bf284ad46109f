/*
 * Carries one goods id, a lower and an upper bound, and a position, all as strings with no
 * initializer. Each getter returns null until its setter runs. The setters store values unchanged
 * and never compare the two bounds.
 */
package com.rennonia.base.bean;

/**
 * 出入库单据需要用到的，关联商品时需要录入的上下限信息bean
 *
 */
public class GoodsBoundBean {

    private String goodsid;// 商品id

    private String monent_start;// 时间下限

    private String monent_end;// 时间上限

    private String index;// 位置

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getMonent_start() {
        return monent_start;
    }

    public void setMonent_start(String monent_start) {
        this.monent_start = monent_start;
    }

    public String getMonent_end() {
        return monent_end;
    }

    public void setMonent_end(String monent_end) {
        this.monent_end = monent_end;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

}
