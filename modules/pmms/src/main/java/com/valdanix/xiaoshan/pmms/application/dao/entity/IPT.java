/*
 * Defines shared string constants naming the storage collections and record field keys for patrol
 * item statistics. Interface fields are implicitly public static final, so callers can reference
 * them directly.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

public interface IPT {
    /**
     * The four collection names combine a granularity, day or month, with a per-item or a
     * per-organization variant.
     */
    String COLLECTION_DAY = "patrol_item_day";
    String COLLECTION_ORG_DAY = "patrol_item_org_day";
    String COLLECTION_MONTH = "patrol_item_month";
    String COLLECTION_ORG_MONTH = "patrol_item_org_month";

    String ID = "_id";
    String TYPE = "type";
    String DATA_TIME = "dataTime";
    String ORG_ID = "orgId";

    String ITEM_ID = "itemId";
    String PATROL_NUM = "patrolNum";
    String BUSINESS_TYPE = "businessType";
    String EVENT_NUM = "eventNum";
    String DURATION = "duration";
    String MILEAGE = "mileage";
    String DAILY_NUM = "dailyNum";
    String RIVER_LENGTH = "riverLength";
    String COMPLIANCE_RATE = "complianceRate";
    String IS_COMLIANCE = "isCompliance";

    String CREATE_TIME = "createTime";

    String DAILY_DURATION = "dailyDuration";
    String DAILY_MILEAGE = "dailyMileage";

    String IS_ENABLE = "isEnable";

    /**
     * Mileage and duration keys come in matching pairs, one pair for the first section and one for
     * the second.
     */
    String FIRST_SECTION_MILEAGE = "firstSectionMileage";
    String FIRST_SECTION_DURATION = "firstSectionDuration";
    String SECOND_SECTION_MILEAGE = "secondSectionMileage";
    String SECOND_SECTION_DURATION = "secondSectionDuration";
}
