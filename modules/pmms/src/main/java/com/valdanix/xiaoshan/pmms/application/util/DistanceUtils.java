/*
 * Great-circle distance in metres between two points given in degrees, computed with the haversine
 * formula on a sphere of radius EARTH_RADIUS metres.
 */
package com.valdanix.xiaoshan.pmms.application.util;

/**
 * 经纬度距离计算（球面大圆距离，单位：米）
 */
public class DistanceUtils {

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Longitude comes before latitude in each pair. Swapping them gives a different distance with
     * no error.
     */
    public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double a = lat1 - lat2;
        double b = Math.toRadians(longitude1) - Math.toRadians(longitude2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
