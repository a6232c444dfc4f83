/*
 * Stand-in for the Huawei app update SDK type of this name, which is not served by Maven Central:
 * a newer version of the app that AppGallery offers (its version code, and 1 when the update is
 * compulsory).
 */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long versionCode_;
    private int isCompulsoryUpdate_;

    public long getVersionCode_() {
        return versionCode_;
    }

    public int getIsCompulsoryUpdate_() {
        return isCompulsoryUpdate_;
    }
}
