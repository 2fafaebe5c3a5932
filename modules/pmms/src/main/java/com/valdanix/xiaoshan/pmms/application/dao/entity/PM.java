/*
 * Collection and key names for patrol_month. Unlike PD, it has no totalNum, realNum, unPatrolNum
 * or unPatrolItem keys.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

/**
 * 月数据模型
 */
public interface PM {
    String COLLECTION = "patrol_month";

    String ID = "_id";

    String TYPE = "type";

    String DATA_TIME = "dataTime";

    String FINISHED_RATE = "finishedRate";

    String PATROL_NUM = "patrolNum";

    String DURATION = "duration";

    String MILEAGE = "mileage";

    String CREATE_TIME = "createTime";

    String BUSINESS_TYPE = "businessType";
    String EVENT_NUM = "eventNum";
}
