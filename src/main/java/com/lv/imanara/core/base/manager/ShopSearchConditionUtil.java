package com.lv.imanara.core.base.manager;

import com.lv.imanara.core.module.data.ShopSearchCondition;

/**
 * Shop search conditions kept in memory: the temporary one being edited and the current one in use.
 */
public class ShopSearchConditionUtil {
    private static ShopSearchCondition sTemporaryCondition = new ShopSearchCondition();
    private static ShopSearchCondition sCurrentCondition = new ShopSearchCondition();

    public static synchronized void setTemporaryShopSearchCondition(ShopSearchCondition condition) {
        sTemporaryCondition = condition;
    }

    /** Makes the temporary condition the current one. */
    public static synchronized void overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition() {
        sCurrentCondition = sTemporaryCondition;
    }
}
