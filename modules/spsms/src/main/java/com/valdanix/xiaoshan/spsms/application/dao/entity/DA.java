/*
 * Constants for MongoDB storage of drainage averages: three collection names (hourly, daily and
 * monthly) and the document keys shared by their records. Each key except ID has the same spelling
 * as a DrainageDataAvg property.
 */
package com.valdanix.xiaoshan.spsms.application.dao.entity;

public interface DA {


    /**
     * 排涝的小时统计表
     */
    String COLLECTION_HOUR = "drainage_hour_avg";
    /**
     * '排涝的日统计表'
     */
    String COLLECTION_DAY = "drainage_day_avg";
    /**
     * '排涝的月统计表'
     */
    String COLLECTION_MONTH = "drainage_month_avg";

    /**
     * The document key for the record id, which the entity holds in its id property.
     */
    String ID = "_id";
    String DEVICE_CODE = "deviceCode";
    /**
     *水量
     */
    String WATER_QUANTITY = "waterQuantity";


    /**
     * '设备平均流量'
     */
    String AVERAGE_FLOW = "averageFlow";
    /**
     *  '时间统计点'
     */
    String DATA_TIME = "dataTime";
    String CREATE_TIME = "createTime";

    /**
     * 泵闸站的排涝时长
     */
    String DRAINAGE_DURATION = "drainageDuration";
    /**
     * 泵闸站该小时内的最大流量
     */
    String MAX_FLOW = "maxFlow";
    /**
     * 小时-报表统计中的实际平均流量
     */
    String ACTUAL_AVG_FLOW = "actualAvgFlow";

}
