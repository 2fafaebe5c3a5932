/*
 * Maps one document of the MongoDB collection flux_month_sum. Lombok generates accessors whose
 * setters return this, so a record can be filled in one chained expression.
 */
package com.valdanix.xiaoshan.hms.application.dao.entity;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

@Data
@Accessors(chain = true)
@Document(collection = "flux_month_sum")
public class FluxFactorMonthSumData {
    @Field("_id")
    private String id;

    @Field("deviceCode")
    private String deviceCode;
    @Field("dataCode")
    private String dataCode;
    /**
     * The sum is held as a String, not a number, so callers must parse it before doing arithmetic.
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
