/*
 * Maps documents of the MongoDB collection water_quality_data: one factor reading from a device at
 * a station, with its value, level, change flag and three timestamps. Each @Field key equals its
 * Java field name.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.entity;

import java.time.LocalDateTime;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * Numeric fields use boxed types, so a key absent from a stored document loads as null rather than
 * zero.
 */
@Document("water_quality_data")
public class WaterQualityData {


    /**
     * Spring Data stores this as the document's _id; a null id on insert lets MongoDB generate
     * one.
     */
    @Id
    private String id;


    /**
     * 设备编码
     */
    @Field("deviceCode")
    private String deviceCode;

    /**
     * 设备因子编码
     */
    @Field("deviceFactorCode")
    private String deviceFactorCode;

    /**
     * 因子值
     */
    @Field("factorValue")
    private Double factorValue;

    /**
     * 数值等级
     */
    @Field("level")
    private Integer level;

    /**
     * 变化标志位
     */
    @Field("change")
    private String change;

    /**
     * 站点编码
     */
    @Field("globalCode")
    private String globalCode;


    /**
     * 接收时间
     */
    @Field("collectTime")
    private LocalDateTime collectTime;

    /**
     * 数采仪上传数据时上传的时间
     */
    @Field("pushTime")
    private LocalDateTime pushTime;

    /**
     * 创建时间
     */
    @Field("createTime")
    private LocalDateTime createTime;

    /**
     * 创建时间戳
     */
    @Field("createTimeStamp")
    private Long createTimeStamp;
}
