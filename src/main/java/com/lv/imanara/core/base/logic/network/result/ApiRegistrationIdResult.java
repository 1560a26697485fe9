package com.lv.imanara.core.base.logic.network.result;

/**
 * Answer of the token registration API: {"result":"ok"} on success.
 */
public class ApiRegistrationIdResult {

    private String result;

    public boolean getResultToBoolean() {
        return "ok".equals(result);
    }
}
