/*
 * String constants naming the patrol_daily_real_total collection and its document keys, read as
 * PDRT.MILEAGE without an instance because interface fields are implicitly static.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

public interface PDRT {

    String COLLECTION = "patrol_daily_real_total";

    String ID = "_id";
    String TYPE = "type";
    String DATA_TIME = "dataTime";
    String ORG_ID = "orgId";
    String ITEM_ID = "itemId";
    String BUSINESS_TYPE = "businessType";

    String DURATION = "duration";
    String MILEAGE = "mileage";
    String CREATE_TIME = "createTime";
    String DAILY_DURATION = "dailyDuration";
    String DAILY_MILEAGE = "dailyMileage";
    String IS_ENABLE = "isEnable";
    String IS_CONF = "isConf";
    String DURATION_RATE = "durationRate";
    String MILEAGE_RATE = "mileageRate";
    String ATTAINMENT_RATE = "attainmentRate";

    String SPAN = "span";
}
