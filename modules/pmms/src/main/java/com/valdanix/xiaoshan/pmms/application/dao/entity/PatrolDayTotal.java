/*
 * Maps one MongoDB document of the patrol_day collection, a daily summary of patrols for one type
 * and business type. It holds planned, actual and missed counts, the ids of missed items, a
 * completion rate, event and patrol counts, and total duration and mileage. Swagger's
 * @ApiModelProperty labels fields for the API docs. Lombok supplies accessors, with setters that
 * return the object for chaining.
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
 * The collection name patrol_day is set here and does not follow the class name, so queries must
 * use it.
 */
@Document(collection = "patrol_day")
@Accessors(chain = true)
@Data
public class PatrolDayTotal implements Serializable {
    
    /**
     * Bound to MongoDB's _id key; unPatrolItem below holds Long item ids, and finishedRate is an
     * Integer, so a fractional rate must be turned into a whole number before it is stored.
     */
    @Field("_id")
    private String id;
    
    /**
     * 类型
     */
    @Field("type")
    @ApiModelProperty("类型")
    private Integer type;
    
    /**
     * 上报事件
     */
    @Field("eventNum")
    private Integer eventNum;
    
    /**
     * 巡查类型
     */
    @Field("businessType")
    private Integer businessType;
    
    /**
     * 日期
     */
    @Field("dataTime")
    @ApiModelProperty("日期")
    private String dataTime;
    
    /**
     * 应巡
     */
    @Field("totalNum")
    @ApiModelProperty("应巡")
    private Integer totalNum;
    
    /**
     * 实巡
     */
    @Field("realNum")
    @ApiModelProperty("实巡")
    private Integer realNum;
    
    /**
     * 未巡
     */
    @Field("unPatrolNum")
    @ApiModelProperty("未巡")
    private Integer unPatrolNum;
    
    /**
     * 未巡项目
     */
    @Field("unPatrolItem")
    @ApiModelProperty("未巡项目")
    private List<Long> unPatrolItem;
    
    /**
     * 完成率
     */
    @Field("finishedRate")
    @ApiModelProperty("完成率")
    private Integer finishedRate;
    
    /**
     * 巡查次数
     */
    @Field("patrolNum")
    @ApiModelProperty("巡查次数")
    private Integer patrolNum;
    
    /**
     * 时长
     */
    @Field("duration")
    @ApiModelProperty("时长")
    private Long duration;
    
    /**
     * 里程
     */
    @Field("mileage")
    @ApiModelProperty("里程")
    private Double mileage;
    
    /**
     * 创建时间
     */
    @Field("createTime")
    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;
}
