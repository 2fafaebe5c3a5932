/*
 * Holds the MongoDB collection name flux_data and the document key names for its records. Mapping
 * annotations, such as those on FluxFactorData, refer to these shared constants rather than
 * repeating string literals.
 */
package com.valdanix.xiaoshan.hms.application.dao.entity;

/**
 * @ClassName: mongodb flux 电量设备
 */

public interface FL {
    String COLLECTION = "flux_data";

    /**
     * Bound to _id, the MongoDB primary-key field.
     */
    String ID = "_id";

    String DEVICE_CODE = "deviceCode";
    /**
     * 监测因子编码
     */
    String DEVICE_FACTOR_CODE = "deviceFactorCode";
    /**
     * 流量值
     */
    String FACTOR_VALUE = "factorValue";

    String COLLECT_TIME = "collectTime";
    /**
     * 水位值
     */
    String LEVEL = "level";

    /**
     * 编号
     */
    String CHANGE = "change";

    /**
     * 全局code
     */
    String GLOBAL_CODE = "globalCode";
    /**
     * 上传时间
     */
    String PUSH_TIME = "pushTime";

    /**
     * ISODate
     */
    String CREATE_TIME = "createTime";
    /**
     * 采集时间戳
     */
    String CREATE_TIME_STAMP = "createTimeStamp";
}
