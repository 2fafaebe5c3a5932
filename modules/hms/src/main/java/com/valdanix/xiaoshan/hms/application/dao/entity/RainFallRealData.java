/*
 * Holds one document of the MongoDB rainfall_real_data collection, with the same keys as
 * RainFallFactorData except level and change. Setters return the object itself for chaining, and
 * createTimeStamp is the only numeric time field.
 */
package com.valdanix.xiaoshan.hms.application.dao.entity;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Data
@Accessors(chain = true)
@Document(collection = "rainfall_real_data")
public class RainFallRealData {
    /**
     * id
     */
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

    @Field("pushTime")
    private String pushTime;

    @Field("createTime")
    private String createTime;

    @Field("collectTime")
    private String collectTime;

    @Field("createTimeStamp")
    private Long createTimeStamp;
}
