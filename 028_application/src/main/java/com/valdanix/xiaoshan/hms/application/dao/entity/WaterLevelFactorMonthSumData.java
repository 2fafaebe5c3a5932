/*
 * MongoDB document mapped to the water_level_month_sum collection. Lombok generates the accessors,
 * and its chained setters return the instance. Each field is stored under a key of the same name.
 */
package com.valdanix.xiaoshan.hms.application.dao.entity;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * 地表水监测设备数据-月总量实体
 */
@Data
@Accessors(chain = true)
@Document(collection = "water_level_month_sum")
public class WaterLevelFactorMonthSumData {

    @Field("_id")
    private String id;

    @Field("deviceCode")
    private String deviceCode;

    @Field("dataCode")
    private String dataCode;

    /**
     * The sum is kept as a String, so callers must parse it before doing arithmetic on it.
     */
    @Field("factorValueSum")
    private String factorValueSum;

    @Field("dataTime")
    private String dataTime;

    @Field("frequency")
    private Integer frequency;

    @Field("createTime")
    private LocalDateTime createTime;

}
