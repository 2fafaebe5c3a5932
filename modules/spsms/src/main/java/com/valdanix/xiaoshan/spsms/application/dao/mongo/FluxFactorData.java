/*
 * Mongo document class for flux_data, with every collection and field name taken from FL.
 */
package com.valdanix.xiaoshan.spsms.application.dao.mongo;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * Lombok generates accessors, equals and hashCode, and chain = true makes each setter return this
 * so calls can be chained.
 */
@Data
@Accessors(chain = true)
@Document(collection = FL.COLLECTION)
public class FluxFactorData {

    /**
     * Maps to the Mongo document key _id.
     */
    @Field(FL.ID)
    private String id;
    @Field(FL.DEVICE_CODE)
    private String deviceCode;
    @Field(FL.DEVICE_FACTOR_CODE)
    private String deviceFactorCode;
    /**
     * Boxed, so a missing field reads as null, not 0.
     */
    @Field(FL.FACTOR_VALUE)
    private Double factorValue;
    @Field(FL.LEVEL)
    private String level;
    @Field(FL.CHANGE)
    private String change;
    @Field(FL.GLOBAL_CODE)
    private String globalCode;
    @Field(FL.PUSH_TIME)
    private String pushTime;
    @Field(FL.CREATE_TIME)
    private String createTime;
    @Field(FL.COLLECT_TIME)
    private String collectTime;
    /**
     * Unlike the String time fields, this one is numeric, so range queries and sorts on it compare
     * numbers rather than text.
     */
    @Field(FL.CREATE_TIME_STAMP)
    private Long createTimeStamp;

}
