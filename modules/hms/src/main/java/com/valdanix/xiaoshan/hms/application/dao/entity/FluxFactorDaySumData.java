/*
 * Maps one document of the flux_day_sum collection, a daily total keyed by deviceCode and
 * dataCode, with keys taken from FLDS. The sum and dataTime are stored as strings, createTime as
 * LocalDateTime, and frequency as an Integer count. Lombok chain=true makes each setter return
 * this.
 */
package com.valdanix.xiaoshan.hms.application.dao.entity;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Data
@Accessors(chain = true)
@Document(collection = FLDS.COLLECTION)
public class FluxFactorDaySumData {
    @Field(FLDS.ID)
    private String id;
    @Field(FLDS.DEVICE_CODE)
    private String deviceCode;
    @Field(FLDS.DATA_CODE)
    private String dataCode;
    /**
     * 流量因子值
     */
    @Field(FLDS.FACTOR_VALUE_SUM)
    private String factorValueSum;
    /**
     * 数据所属日期
     */
    @Field(FLDS.DATA_TIME)
    private String dataTime;
    /**
     * 数量
     */
    @Field(FLDS.FREQUENCY)
    private Integer frequency;
    /**
     * 数据创建日期
     */
    @Field(FLDS.CREATE_TIME)
    private LocalDateTime createTime;
}
