/*
 * Holds accumulated diversion totals, average and maximum over a time period, with Lombok
 * generating accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.spsms.application.dao.mongo;

import lombok.Data;

@Data
public class WaterDiversionTimePeriodData {
    private Double timePeriodTotalWaterYield; //时间段内累计分流数据
    private Double timePeriodTotalWaterYieldAvg;// 时间段内累计分流均值
    private Double timePeriodTotalWaterYieldMax;// 时间段内累计分流最大值
    private Integer dayNum;    //天数
    private String dataTime;
}
