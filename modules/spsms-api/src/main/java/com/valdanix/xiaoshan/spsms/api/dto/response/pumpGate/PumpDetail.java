package com.valdanix.xiaoshan.spsms.api.dto.response.pumpGate;

import lombok.Data;

@Data
public class PumpDetail {
    //泵名称
    private String pumpName;

    //泵设备编码
    private String pumpDeviceCode;

    //远程操作
    private Integer remoteOperation;

    //运行状态
    private Integer runningStatus;

    //故障状态
    private Integer faultStatus;

    //电压U
    private String uab;

    //电压V
    private String ubc;

    //电压W
    private String uac;

    //电流U
    private String la;

    //电流V
    private String lb;

    //电流W
    private String lc;

    //频率
    private String frequency;
}
