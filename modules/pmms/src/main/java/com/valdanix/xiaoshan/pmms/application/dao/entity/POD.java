/*
 * Collection and key names for patrol_org_day. It holds every key in PD plus orgId, so each day's
 * record carries an extra orgId value.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

/**
 * 数据模型
 */
public interface POD {

    String COLLECTION = "patrol_org_day";

    String ID = "_id";

    /**
     * The only key here that PD lacks; queries on this collection can filter on it.
     */
    String ORG_ID = "orgId";

    String TYPE = "type";

    String BUSINESS_TYPE = "businessType";

    String DATA_TIME = "dataTime";

    String TOTAL_NUM = "totalNum";

    String REAL_NUM = "realNum";

    String UNPATROL_NUM = "unPatrolNum";

    String UNPATROL_ITEM = "unPatrolItem";

    String FINISHED_RATE = "finishedRate";

    String PATROL_NUM = "patrolNum";

    String DURATION = "duration";

    String MILEAGE = "mileage";

    String CREATE_TIME = "createTime";

    String EVENT_NUM = "eventNum";

}
