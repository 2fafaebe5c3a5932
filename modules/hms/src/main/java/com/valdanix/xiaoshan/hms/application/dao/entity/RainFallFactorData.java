/*
 * Holds one document of the MongoDB rainfall_data collection, with each field bound to a document
 * key by @Field. The times are kept as strings, alongside a numeric createTimeStamp.
 * @Accessors(chain = true) makes setters return the object itself, so a record can be filled in
 * one expression.
 */
package com.valdanix.xiaoshan.hms.application.dao.entity;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Data
@Accessors(chain = true)
@Document(collection = "rainfall_data")
public class RainFallFactorData {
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

    @Field("level")
    private String level;

    @Field("change")
    private String change;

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
