package com.valdanix.xiaoshan.waterenv.application.dao.entity;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * Description: 水质水量设备因子检测数据
 */
@Document(collection = "water_quality_data")
@Data
@Accessors(chain = true)
public class WaterQualityFactorData {

    /** 主键*/
    @Field(value = "_id")
    private String id;

    /** 采集设备*/
    @Field(value = "deviceCode")
    private String deviceCode;

    /** 因子Code*/
    @Field(value = "deviceFactorCode")
    private String deviceFactorCode;

    /** 因子值*/
    @Field(value = "factorValue")
    private Double factorValue;

    /** 当前阶段污染等级*/
    @Field(value = "level")
    private String level;

    /** 与上一阶段比较的变化*/
    @Field(value = "change")
    private String change;

    /** 检测唯一值*/
    @Field(value = "globalCode")
    private String globalCode;

    /** 最新一次推送时间*/
    @Field(value = "pushTime")
    private String pushTime;

    /** 因子检测时间*/
    @Field(value = "createTime")
    private String createTime;

    /** 设备因子采集时间*/
    @Field(value = "collectTime")
    private String collectTime;

    /** 创建时间戳*/
    @Field(value = "createTimeStamp")
    private Long createTimeStamp;


    /** 是否超标告警*/
    @Field(value = "synthesizeDecide")
    private String synthesizeDecide;


}
