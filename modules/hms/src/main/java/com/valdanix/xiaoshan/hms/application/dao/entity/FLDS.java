package com.valdanix.xiaoshan.hms.application.dao.entity;

/**
 * @ClassName: mongodb flux 电量设备因子 日期  总数
 */

public interface FLDS {
    /**
     * Field names in flux_day_sum. FluxFactorDaySumData maps through these, so changing a value
     * renames the stored field.
     */
    String COLLECTION = "flux_day_sum";

    String ID = "_id";

    String DEVICE_CODE = "deviceCode";

    String DATA_CODE = "dataCode";
    /**
     * 流量因子值
     */
    String FACTOR_VALUE_SUM = "factorValueSum";
    /**
     * 频率
     */
    String FREQUENCY = "frequency";
    /**
     * 数据所属日期
     */
    String DATA_TIME = "dataTime";
    /**
     * 数据创建时间
     */
    String CREATE_TIME = "createTime";
}
