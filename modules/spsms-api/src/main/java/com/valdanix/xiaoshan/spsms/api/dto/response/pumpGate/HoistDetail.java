package com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate;

import lombok.Data;

/**
 * Same Lombok-generated members as GateDetail, but with no gate position field.
 */
@Data
public class HoistDetail {
    private String hoistName;//名称
    private String hoistDeviceCode;// 设备编号
    private Integer remoteOperation;// 远程操作
    private Integer runningStatus;// 运行状态
    private Integer faultStatus;// 故障状态
    private Integer fullOpenStatus;// 全开状态
    private Integer allOffStatus;// 全关状态
    /**
     * Readings are kept as strings, with no numeric parsing here.
     */
    private String uab;// [A相电压]-（三相电压）
    private String ubc;// [B相电压]-（三相电压）
    private String uac;// [C相电压]-（三相电压）
    private String la;// [A相电流]-（三相电流）
    private String lb;// [B相电流]-（三相电流）
    private String lc;// [C相电流]-（三相电流）
    private String frequency;// 频率（Hz）
}
