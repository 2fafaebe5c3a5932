package com.valdanix.xiaoshan.hms.application.dao.entity;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * <p>
 * 实体
 * </p>
 *
 */
@Document(collection = "water_level_month_sum")
@Data
@Accessors(chain = true)
public class WaterLevelFactorMonthSumData {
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
     * 因子值总和
     */
    @Field("factorValueSum")
    private String factorValueSum;

    /**
     * 数据时间
     */
    @Field("dataTime")
    private String dataTime;

    /**
     * 累计频率
     */
    @Field("frequency")
    private Integer frequency;

    /**
     * 创建时间
     */
    @Field("createTime")
    private LocalDateTime createTime;
}
