package com.valdanix.xiaoshan.waterenv.application.dao.entity;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * @Description: 水质因子实时数据
 */
@Data
@Accessors(chain = true)
@Document(collection = "water_quality_data")
public class WaterQualityFactorData {

    /**
     * id(_id)
     */
    @Field("_id")
    private String id;

    /**
     * 设备code(deviceCode)
     */
    @Field("deviceCode")
    private String deviceCode;

    /**
     * 指标编码(deviceFactorCode)
     */
    @Field("deviceFactorCode")
    private String deviceFactorCode;

    /**
     * 水质因子值(factorValue)
     */
    @Field("factorValue")
    private Double factorValue;

    /**
     * 水质因子等级(level)
     */
    @Field("level")
    private String level;

    /**
     * 环比变化(change)
     */
    @Field("change")
    private String change;

    /**
     * 云平台国标编码(globalCode)
     */
    @Field("globalCode")
    private String globalCode;

    /**
     * 推送时间(pushTime)
     */
    @Field("pushTime")
    private String pushTime;

    /**
     * 创建时间(createTime)
     */
    @Field("createTime")
    private String createTime;

    /**
     * 采集时间(collectTime)
     */
    @Field("collectTime")
    private String collectTime;

    /**
     * 创建时间戳(createTimeStamp)
     */
    @Field("createTimeStamp")
    private Long createTimeStamp;

    /**
     * 综合研判(synthesizeDecide)
     */
    @Field("synthesizeDecide")
    private String synthesizeDecide;

}
