/*
 * Collection and key names for patrol_org_month: the keys of PM plus orgId, just as POD adds orgId
 * to PD for the daily collection.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

/**
 * 月巡查组织数据模型
 */
public interface POM {

    String COLLECTION = "patrol_org_month";

    String ID = "_id";

    String ORG_ID = "orgId";

    String TYPE = "type";

    String DATA_TIME = "dataTime";

    String FINISHED_RATE = "finishedRate";

    String DURATION = "duration";

    String PATROL_NUM = "patrolNum";

    String MILEAGE = "mileage";

    String CREATE_TIME = "createTime";

    String BUSINESS_TYPE = "businessType";
    String EVENT_NUM = "eventNum";
}
