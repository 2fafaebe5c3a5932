package com.valdanix.xiaoshan.hms.application.dao.entity;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

import java.time.LocalDateTime;

/**
 * <p>
 * 日雨量统计
 * </p>
 */
@Document(collection = "rainfall_day_sum")
@Data
@Accessors(chain = true)
public class RainFallDaySum {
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
     * 统计值
     */
    @Field("factorValue")
    private Double factorValue;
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
