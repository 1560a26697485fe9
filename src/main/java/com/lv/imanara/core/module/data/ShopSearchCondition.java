package com.lv.imanara.core.module.data;

/**
 * Conditions of the shop search; a new one searches with no condition set.
 */
public class ShopSearchCondition {
}
