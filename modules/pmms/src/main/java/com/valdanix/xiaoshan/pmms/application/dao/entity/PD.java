/*
 * String constants naming the patrol_day collection and its document keys. They match the field
 * mappings on PatrolDayTotal, so queries and updates can refer to fields without repeating literal
 * names.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

/**
 * 数据模型
 */
public interface PD {
    String COLLECTION = "patrol_day";
    String ID = "_id";
    String TYPE = "type";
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
    String BUSINESS_TYPE = "businessType";
    String EVENT_NUM = "eventNum";
}
