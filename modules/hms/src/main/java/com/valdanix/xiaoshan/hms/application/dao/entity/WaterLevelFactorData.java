package com.valdanix.xiaoshan.hms.application.dao.entity;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * <p>
 *  实体
 * </p>
 *
 */
@Document(collection = "water_level_data")
@Data
@Accessors(chain = true)
public class WaterLevelFactorData {
    /**
     * 主键
     */
    @Field("_id")
    private String id;

    /**
     * 设备编码
     */
    @Field("deviceCode")
    private String deviceCode;

    /**
     * 设备因子
     */
    @Field("deviceFactorCode")
    private String deviceFactorCode;

    /**
     * 因子值
     */
    @Field("factorValue")
    private Double factorValue;

    /**
     * 等级
     */
    @Field("level")
    private String level;

    /**
     * 变化值
     */
    @Field("change")
    private String change;

    /**
     * globalCode
     */
    @Field("globalCode")
    private String globalCode;

    /**
     * 推送时间
     */
    @Field("pushTime")
    private String pushTime;
    
    /**
     * 数据创建时间
     */
    @Field("createTime")
    private String createTime;
    
    /**
     * 数据采集时间
     */
    @Field("collectTime")
    private String collectTime;
    
    /**
     * 数据创建时间戳
     */
    @Field("createTimeStamp")
    private Long createTimeStamp;
}
