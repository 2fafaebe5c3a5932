package com.valdanix.xiaoshan.waterenv.application.dao.entity;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

import java.time.LocalDateTime;

/**
 * <p>
 * 水质日均值
 * </p>
 */
@Document(collection = "water_quality_day_avg")
@Data
@Accessors(chain = true)
public class WaterQualityDayAvg {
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
     * 数据编码
     */
    @Field("dataCode")
    private String dataCode;
    /**
     * 均值
     */
    @Field("factorValue")
    private String factorValue;
    /**
     * 数据时间
     */
    @Field("dataTime")
    private String dataTime;
    /**
     * 创建时间
     */
    @Field("createTime")
    private LocalDateTime createTime;
}
