/*
 * One real-time monitoring element for the water-quality popup; Lombok @Data adds accessors.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import lombok.Data;

/**
 * @description：总览-水质弹窗详情：实时监测相关信息要素的对象
 */
@Data
public class Sensor {

    public String ObjId;

    public String Name;

    // 数据类型
    public String DType;

    public String Value;

    public Long Time;

    public String Unit;

    /**
     * Unlike the public fields above, StationId is private, so it is reachable only through the
     * generated accessors.
     */
    private String StationId;
}
