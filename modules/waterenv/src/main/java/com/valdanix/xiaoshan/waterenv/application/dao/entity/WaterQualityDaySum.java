/*
 * Maps a MongoDB document in collection water_quality_day_sum that holds, per device and data
 * code, a factor value sum with its frequency for one data time. Chained accessors make each
 * setter return this.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.entity;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Accessors(chain = true)
@Document(collection = "water_quality_day_sum")
public class WaterQualityDaySum {
    @org.springframework.data.mongodb.core.mapping.Field("_id")
    private String id;

    @org.springframework.data.mongodb.core.mapping.Field("deviceCode")
    private String deviceCode;

    @org.springframework.data.mongodb.core.mapping.Field("dataCode")
    private String dataCode;

    /**
     * The sum is kept as a String, so it must be parsed before it is added to.
     */
    @org.springframework.data.mongodb.core.mapping.Field("factorValueSum")
    private String factorValueSum;

    @org.springframework.data.mongodb.core.mapping.Field("frequency")
    private Integer frequency;

    @org.springframework.data.mongodb.core.mapping.Field("dataTime")
    private String dataTime;

    @org.springframework.data.mongodb.core.mapping.Field("createTime")
    private LocalDateTime createTime;
}
