package com.lv.imanara.core.module.data;

/**
 * Conditions of the shop search; a new one searches without a keyword.
 */
public class ShopSearchCondition {
    private String keyword = "";

    public ShopSearchCondition() {
    }

    public ShopSearchCondition(ShopSearchCondition source) {
        this.keyword = source.keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
