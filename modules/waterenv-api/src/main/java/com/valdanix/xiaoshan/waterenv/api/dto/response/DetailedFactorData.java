package com.valdanix.xiaoshan.waterenv.api.dto.response;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DetailedFactorData { // 详细的因子数据

    private String id; // 底表ID

    private String deviceCode; // 设备唯一码

    private String deviceFactorCode; // 因子码 [DO]

    /**
     * This is a boxed Double and may be null, so check it before unboxing.
     */
    private Double factorValue; // 因子测量值

    private String level; //因子等级

    private String change; //因子变化情况 +/-/=

    private String globalCode; //设备推送来的因子码

    private String pushTime; //推送时间

    private String createTime; //推送后服务端接收时间

    private String collectTime; //数采设备时间

    /**
     * A boxed Integer that may be null; unboxing a null value throws NullPointerException.
     */
    private Integer synthesizeDecide; //断面站综合评判单因子 1：一类水，2：二类水，3：三类水，4：四类水，5：五类水，6：劣V水
}
