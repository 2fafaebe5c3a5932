/*
 * Mongo collection names for the hourly, daily and monthly average collections and the time-period
 * total collection, plus the field keys their documents use.
 */
package com.valdanix.xiaoshan.spsms.application.dao.mongo;

/**
 * 排水监测流量
 */
public interface WDD {
    /**
     * Constants keep their lower-case names; as interface fields they are public static final.
     */
    String collection_hour = "water_diversion_hour_avg";
    String collection_day = "water_diversion_day_avg";
    String collection_month = "water_diversion_month_avg";
    String collection_time_period_total = "water_diversion_time_period_total";
    String line_type = "lineType";
    String line_id = "lineId";
    String flux = "flux";//近30天平均排量 m^3/h
    String max_flux = "maxFlux";//指定时间内小时流量最大值
    String total_time = "totalTime";
    String water_yield = "waterYield";//指定时间内汇流量 M^3
    String same_time_max_total_flux = "sameTimeMaxTotalFlux";//近30天最大同步流量 m^3/h
    String data_time = "dataTime";
    String day_num = "dayNum";
}
