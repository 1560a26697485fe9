package com.lv.imanara.core.base.logic;

/**
 * Answer to a runtime permission request.
 */
public interface PermissionsCallback {
    void onPermitted();

    void onDenied();
}
