/*
 * String constants naming the patrol_daily_msg_record collection and its document keys; interface
 * fields are implicitly public static final, so they are read as PDM.ITEM_ID without an instance.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

public interface PDM {

    String COLLECTION = "patrol_daily_msg_record";

    /**
     * _id is the document's primary key, the same key ItemPatrolTotal binds its id field to.
     */
    String ID = "_id";
    String TYPE = "type";
    String ORG_ID = "orgId";
    String ITEM_ID = "itemId";
    String DATA_TIME = "dataTime";

    String MAINTAIN_SHOULD_MILEAGE = "maintainShouldMileage";
    String MAINTAIN_SHOULD_DURATION = "maintainShouldDuration";
    String PATROL_SHOULD_MILEAGE = "patrolShouldMileage";
    String PATROL_SHOULD_DURATION = "patrolShouldDuration";
    String MAINTAIN_MILEAGE_PROGRESS = "maintainMileageProgress";
    String MAINTAIN_DURATION_PROGRESS = "maintainDurationProgress";
    String PATROL_MILEAGE_PROGRESS = "patrolMileageProgress";
    String PATROL_DURATION_PROGRESS = "patrolDurationProgress";

    String CREATE_TIME = "createTime";

}
