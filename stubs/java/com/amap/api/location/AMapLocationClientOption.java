/*
 * Stands in for AMap's location options (com.amap.api:location); see AMapLocationClient.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setInterval(long interval) {
    }
}
