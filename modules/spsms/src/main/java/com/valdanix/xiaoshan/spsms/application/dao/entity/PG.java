package com.valdanix.xiaoshan.spsms.application.dao.entity;

/**
 * 闸泵站实时数据
 *
 */
public interface PG {
    /**
     * 表名
     */
    String COLLECTION = "pump_gate_date";

    /**
     * 主键
     */
    String ID = "_id";

    /**
     * 类型
     */
    String TYPE = "type";

    /**
     * 站名
     */
    String SITE_NAME = "siteName";

    /**
     * 站编码
     */
    String DEVICE_CODE = "deviceCode";

    /**
     * 内水位
     */
    String INTERNAL_WATER = "internalWater";

    /**
     * 外水位
     */
    String EXTERNAL_WATER = "externalWater";

    /**
     * 温度
     */
    String TEMPERATURE = "temperature";

    /**
     * 湿度
     */
    String HUMIDITY = "humidity";

    /**
     * 站点地址
     */
    String ADDRESS = "address";

    /**
     * 频率
     */
    String FREQUENCY = "frequency";

    /**
     * 采集时间
     */
    String COLLECT_TIME = "collectTime";

    /**
     * 创建时间
     */
    String CREATE_TIME = "createTime";

    /**
     * 泵集合
     */
    String PUMP = "pump";

    /**
     * 闸集合
     */
    String GATE = "gate";

    /**
     * 启闭机集合
     */
    String HOIST = "hoist";
}
