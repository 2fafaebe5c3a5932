/*
 * Maps one document of the flux_data collection to a Java object, with each field tied through
 * @Field to a key constant from FL. Lombok @Data generates getters, setters, equals, hashCode and
 * toString, and chain=true makes each setter return this so several values can be set in one
 * expression.
 */
package com.valdanix.xiaoshan.hms.application.dao.entity;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Data
@Accessors(chain = true)
@Document(collection = FL.COLLECTION)
public class FluxFactorData {

    /**
     * Holds the document's _id value as a string.
     */
    @Field(FL.ID)
    private String id;

    @Field(FL.DEVICE_CODE)
    private String deviceCode;
    /**
     * 监测因子编码
     */
    @Field(FL.DEVICE_FACTOR_CODE)
    private String deviceFactorCode;
    /**
     * 流量值
     */
    @Field(FL.FACTOR_VALUE)
    private Double factorValue;

    /**
     * 水位值
     */
    @Field(FL.LEVEL)
    private String level;

    /**
     * 编号
     */
    @Field(FL.CHANGE)
    private String change;

    /**
     * 全局code
     */
    @Field(FL.GLOBAL_CODE)
    private String globalCode;
    /**
     * 上传时间
     */
    @Field(FL.PUSH_TIME)
    private String pushTime;

    /**
     * ISODate
     */
    @Field(FL.CREATE_TIME)
    private String createTime;

    /**
     * 采集时间
     */
    @Field(FL.COLLECT_TIME)
    private String collectTime;

    /**
     * 采集时间戳
     */
    @Field(FL.CREATE_TIME_STAMP)
    private Long createTimeStamp;

}
