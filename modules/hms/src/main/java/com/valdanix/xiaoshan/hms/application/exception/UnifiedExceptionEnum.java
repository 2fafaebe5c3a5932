/*
 * Defines error conditions for records, exports, stations, dates, devices and monitor items as
 * constants, each pairing a numeric code with a message fixed at construction and read back
 * through the getters.
 */
package com.valdanix.xiaoshan.hms.application.exception;

import com.valdanix.xiaoshan.common.enums.IEnum;

public enum UnifiedExceptionEnum implements IEnum {

    HYDROLOGY_RECORD_NULL(60001, "不存在记录！"),
    HYDROLOGY_FAILED_EXPORT(60002, "导出数据失败！"),
    DATE_SECTION_NOT_NULL(60003, "dateSection不可为空！"),
    PARAM_NOT_NULL(60003, "yearOrMonth不可为空！"),
    HYDROLOGY_TYPE_ERROR(60005, "站点类型错误！"),
    HYDROLOGY_TIME_ERROR(60006, "时间类型错误！"),
    STATION_NOT_EXIST(60007, "该站点不存在！"),
    STATION_CODE_NOT_NULL(60008, "测站名称不可为空！"),
    DATE_NOT_NULL(60009, "时间范围不可为空！"),
    DEVICE_CODE_NOT_NULL(60010, "设备编码不可为空！"),
    MONITOR_CODE_NOT_NULL(60011, "监测项编码不可为空！");


    private Integer code;

    private String message;

    UnifiedExceptionEnum(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Overrides the IEnum method, so code holding any IEnum can read this message without knowing
     * the concrete enum.
     */
    @Override
    public String getMessage() {
        return message;
    }

}
