package com.jalroLia;

import java.util.List;

/**
 * One shop news item: shop name and logo, text, date, view count and its images.
 */
public class NewsBean {
    private String shopName, shopImg, contents, createdate, seeCount;
    private List<String> newsImg;

    public String getShopName() { return shopName; }
    public String getShopImg() { return shopImg; }
    public String getContents() { return contents; }
    public String getCreatedate() { return createdate; }
    public String getSeeCount() { return seeCount; }
    public List<String> getNewsImg() { return newsImg; }
}
