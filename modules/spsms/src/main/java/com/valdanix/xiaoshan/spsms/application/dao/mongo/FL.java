/*
 * Field-name constants for the flux_data Mongo collection, used by FluxFactorData's mapping
 * annotations so each name is defined once.
 */
package com.valdanix.xiaoshan.spsms.application.dao.mongo;

/**
 * 泵站响应流量数据
 */
public interface FL {
    /**
     * Interface fields are implicitly public static final.
     */
    String COLLECTION = "flux_data";
    String ID = "_id";
    String DEVICE_CODE = "deviceCode";
    String DEVICE_FACTOR_CODE = "deviceFactorCode";
    String FACTOR_VALUE = "factorValue";
    String COLLECT_TIME = "collectTime";
    String LEVEL = "level";
    String CHANGE = "change";
    String GLOBAL_CODE = "globalCode";
    String PUSH_TIME = "pushTime";
    String CREATE_TIME = "createTime";
    String CREATE_TIME_STAMP = "createTimeStamp";

}
