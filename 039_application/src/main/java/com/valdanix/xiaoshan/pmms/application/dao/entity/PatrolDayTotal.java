/*
 * Maps one document of the MongoDB collection patrol_day, the same collection and key names that
 * PD lists as string constants for building queries by hand. Lombok generates getters, setters,
 * equals, hashCode and toString. Because of the chain accessor option, each setter returns the
 * object itself, so fields can be filled in one expression.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * 日巡查数据
 */
@Document(collection = "patrol_day")
@Data
@Accessors(chain = true)
public class PatrolDayTotal implements Serializable {

    /**
     * Stored under MongoDB's _id key, so this is the document's primary key.
     */
    @Field("_id")
    private String id;

    @Field("type")
    @ApiModelProperty("类型")
    private Integer type;

    @Field("eventNum")
    private Integer eventNum;

    @Field("businessType")
    private Integer businessType;


    @Field("dataTime")
    @ApiModelProperty("日期")
    private String dataTime;

    @Field("totalNum")
    @ApiModelProperty("应巡")
    private Integer totalNum;

    @Field("realNum")
    @ApiModelProperty("实巡")
    private Integer realNum;

    @Field("unPatrolNum")
    @ApiModelProperty("未巡")
    private Integer unPatrolNum;

    @Field("unPatrolItem")
    @ApiModelProperty("未巡项目")
    private List<Long> unPatrolItem;

    /**
     * Kept as a whole number, so any fractional rate must be rounded or truncated before it is
     * stored.
     */
    @Field("finishedRate")
    @ApiModelProperty("完成率")
    private Integer finishedRate;

    @Field("patrolNum")
    @ApiModelProperty("巡查次数")
    private Integer patrolNum;

    @Field("duration")
    @ApiModelProperty("时长")
    private Long duration;

    @Field("mileage")
    @ApiModelProperty("里程")
    private Double mileage;

    @Field("createTime")
    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;


}
