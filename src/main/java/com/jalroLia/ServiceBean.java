/*
 * Holds one service's data, almost all of it as strings, plus an image list and two selection
 * flags. It carries several ids for different uses: the service id, the follow record id that the
 * shop and service adapter sends to cancel a follow, an order id and a shopping cart id. Getters
 * return fields as stored, and setters replace them without checks. Apart from DetailsImages,
 * Is_alive, isChoose and isCheck, which have defaults, every field is null until it is set.
 */
package com.jalroLia;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：服务实体类
 */
public class ServiceBean {
    /**
     * 服务id
     */
    private String id;

    /**
     * 服务的收藏ID
     */
    private String attID;

    /**
     * 服务的订单ID
     */
    private String orderID;

    /**
     * 服务的购物车ID
     */
    private String shoppingCarID;

    /**
     * 服务名称
     */
    private String Name;


    /**
     * 原始价格
     */
    private String OriginalPrice;
    /**
     * 现价
     */
    private String NowPrice;

    /**
     * 单位
     */
    private String unit;
    /**
     * 已售数量
     */
    private String SoldNumber;
    /**
     * 产品编码
     */
    private String Product_code;
    /**
     * 关键字
     */
    private String keywords;
    /**
     * 服务描述
     */
    private String ServerDescribe;
    /**
     * 服务说明
     */
    private String ServerDetails;
    /**
     * 热度
     */
    private String Heat;
    /**
     * 产品分类
     */
    private String Product_type_id;

    /**
     * 用于保存服务图片的集合
     */
    private List<String> DetailsImages = new ArrayList<String>();

    /**
     * 最快服务
     */
    private String Fastest;

    /**
     * 好评率
     */
    private String GoodRate;

    /**
     * 服务图片
     */
    private String ServeImage;
    /**
     * 长图
     */
    private String longImg;
    /**
     * 是否失效
     */
    private String Is_alive = "0";

    /**
     * 类别id
     */
    private String Category_id;

    /**
     * 店铺id
     */
    private String Shop_id;

    /**
     * 添加时间
     */
    private String Add_time;

    /**
     * 修改者id
     */
    private String Modify_admin_id;

    /**
     * 修改时间
     */
    private String Modify_time;

    /**
     * 是否选择，默认不选
     */
    private boolean isChoose = false;
    /**
     * 是否复选
     */
    private boolean isCheck = true;
    /**
     * 购买数量
     */
    private String buyCount;

    /**
     * Returns null until setIntegral is called; the field has no default.
     */
    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    /**
     * 积分
     */
    private String integral;

    /**
     * The long image address is stored as given; nothing in this class loads it.
     */
    public String getLongImg() {
        return longImg;
    }

    public void setLongImg(String longImg) {
        this.longImg = longImg;
    }

    /**
     * 服务的状态
     */
    private String state;

    /**
     * 店铺名称
     */
    private String shopName;

    /**
     * The service's own id, separate from attID, orderID and shoppingCarID.
     */
    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The adapter shows this as the title of a service row.
     */
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }


    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        OriginalPrice = originalPrice;
    }

    /**
     * Kept as text, so the adapter can append getUnit to it directly; any arithmetic needs the
     * caller to parse it first.
     */
    public String getNowPrice() {
        return NowPrice;
    }

    public void setNowPrice(String nowPrice) {
        NowPrice = nowPrice;
    }

    public String getSoldNumber() {
        return SoldNumber;
    }

    public void setSoldNumber(String soldNumber) {
        SoldNumber = soldNumber;
    }

    public String getProduct_code() {
        return Product_code;
    }

    public void setProduct_code(String product_code) {
        Product_code = product_code;
    }

    public String getServerDescribe() {
        return ServerDescribe;
    }

    public void setServerDescribe(String serverDescribe) {
        ServerDescribe = serverDescribe;
    }

    public String getServerDetails() {
        return ServerDetails;
    }

    public void setServerDetails(String serverDetails) {
        ServerDetails = serverDetails;
    }

    public String getHeat() {
        return Heat;
    }

    public void setHeat(String heat) {
        Heat = heat;
    }

    public String getFastest() {
        return Fastest;
    }

    public void setFastest(String fastest) {
        Fastest = fastest;
    }

    public String getGoodRate() {
        return GoodRate;
    }

    public void setGoodRate(String goodRate) {
        GoodRate = goodRate;
    }


    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getProduct_type_id() {
        return Product_type_id;
    }

    public void setProduct_type_id(String product_type_id) {
        Product_type_id = product_type_id;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this bean; it starts as an
     * empty ArrayList rather than null.
     */
    public List<String> getDetailsImages() {
        return DetailsImages;
    }

    /**
     * Stores the given reference in place of the default empty list; after a null is passed,
     * getDetailsImages returns null.
     */
    public void setDetailsImages(List<String> detailsImages) {
        DetailsImages = detailsImages;
    }

    /**
     * The adapter loads this address into the row image of a service row.
     */
    public String getServeImage() {
        return ServeImage;
    }

    public void setServeImage(String serveImage) {
        ServeImage = serveImage;
    }

    /**
     * Returns the string 0 if no value has been set.
     */
    public String getIs_alive() {
        return Is_alive;
    }

    public void setIs_alive(String is_alive) {
        Is_alive = is_alive;
    }

    public String getCategory_id() {
        return Category_id;
    }

    public void setCategory_id(String category_id) {
        Category_id = category_id;
    }

    public String getShop_id() {
        return Shop_id;
    }

    public void setShop_id(String shop_id) {
        Shop_id = shop_id;
    }

    public String getAdd_time() {
        return Add_time;
    }

    public void setAdd_time(String add_time) {
        Add_time = add_time;
    }

    public String getModify_admin_id() {
        return Modify_admin_id;
    }

    public void setModify_admin_id(String modify_admin_id) {
        Modify_admin_id = modify_admin_id;
    }

    public String getModify_time() {
        return Modify_time;
    }

    public void setModify_time(String modify_time) {
        Modify_time = modify_time;
    }

    /**
     * Defaults to false.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Purchase quantity kept as text; null until set.
     */
    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * Defaults to true, unlike isChoose, so a new bean counts as checked but not chosen.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getShoppingCarID() {
        return shoppingCarID;
    }

    public void setShoppingCarID(String shoppingCarID) {
        this.shoppingCarID = shoppingCarID;
    }

    /**
     * The follow record id; the adapter sends it as the Id value when it cancels the follow.
     */
    public String getAttID() {
        return attID;
    }

    public void setAttID(String attID) {
        this.attID = attID;
    }

    /**
     * The adapter appends this text straight after the current price.
     */
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * The adapter shows this under the service name in a service row.
     */
    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
