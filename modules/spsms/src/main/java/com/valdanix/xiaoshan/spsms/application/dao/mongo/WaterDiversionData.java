package com.valdanix.xiaoshan.spsms.application.dao.mongo;

import lombok.Data;

@Data
public class WaterDiversionData {
    private Long lineId;//管网id
    private Integer lineType;//管网类型
    private Double flux; // 流量
    private Double maxFlux; // 最大流量
    private Double totalTime; // 总时长
    private Double waterYield; // 水量
    /**
     * The sameTime fields repeat the plain measures restricted to the same time period.
     */
    private Double sameTimeMaxFlux;// 同时段：最大流量
    private Double sameTimeFlux; // 同时段：流量
    private Double sameTimeTotalTime; //同时段：总时长
    private Double sameTimeMaxTotalFlux; // 同时段：最大累计流量
    private Double sameTimeTotalFlux; // 同时段：累计流量
    private Double sameTimeMaxWaterYield; //同时段：最大水量
    private Double sameTimeWaterYield; //同时段：水量
    private Double sameTimeTotalWaterYield; //同时段：累计水量
    private String dataTime;
}
