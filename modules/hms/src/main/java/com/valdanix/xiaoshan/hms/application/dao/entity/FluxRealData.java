/*
 * Maps one document of the MongoDB collection flux_real_data, which holds a factor value with its
 * device, factor and global codes. Lombok generates setters that return this, so they can be
 * chained.
 */
package com.valdanix.xiaoshan.hms.application.dao.entity;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Data
@Accessors(chain = true)
@Document(collection = "flux_real_data")
public class FluxRealData {
    @Field("_id")
    private String id;

    @Field("deviceCode")
    private String deviceCode;
    @Field("deviceFactorCode")
    private String deviceFactorCode;
    @Field("factorValue")
    private Double factorValue;
    @Field("globalCode")
    private String globalCode;
    /**
     * pushTime, createTime and collectTime are stored as strings, while createTimeStamp is a Long.
     * Sorting or range queries on the string fields compare text, not instants.
     */
    @Field("pushTime")
    private String pushTime;
    @Field("createTime")
    private String createTime;
    @Field("collectTime")
    private String collectTime;
    @Field("createTimeStamp")
    private Long createTimeStamp;
}
