/*
 * Collection and key names for patrol_trajectory_data, covering patrolId, mileage, type,
 * createTime and points.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

/**
 * 数据模型
 */
public interface PTD {
    String COLLECTION = "patrol_trajectory_data";

    String ID = "_id";

    String PATROL_ID = "patrolId";

    String MILEAGE = "mileage";

    String TYPE = "type";

    String CREATE_TIME = "createTime";

    String POINTS = "points";
}
