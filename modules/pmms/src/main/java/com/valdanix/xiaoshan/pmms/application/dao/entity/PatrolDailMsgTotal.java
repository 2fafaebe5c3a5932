/*
 * Maps each document of the MongoDB collection patrol_daily_msg_record to this object. Lombok
 * generates getters, chainable setters that return this, and equals, hashCode and toString over
 * every field.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * 项目进度统计表
 */
@Document(collection = "patrol_daily_msg_record")
@Data
@EqualsAndHashCode
@ToString
@Accessors(chain = true)
public class PatrolDailMsgTotal implements Serializable {

    /**
     * Binds id to the MongoDB primary key _id.
     */
    @Field(value = "_id")
    private String id;

    @Field(value = "type")
    private Integer type;

    @Field(value = "orgId")
    private Long orgId;

    @Field(value = "itemId")
    private Long itemId;

    /**
     * Held as plain text, so any ordering or range query compares strings, not dates.
     */
    @Field(value = "dataTime")
    private String dataTime;

    /**
     * Without a name, the stored key equals the Java field name.
     */
    @Field
    private Double maintainShouldMileage;

    @Field
    private Long maintainShouldDuration;

    @Field
    private Double patrolShouldMileage;

    @Field
    private Long patrolShouldDuration;

    @Field
    private Integer maintainMileageProgress;


    @Field
    private Integer maintainDurationProgress;

    @Field
    private Integer patrolDurationProgress;

    @Field
    private Integer patrolMileageProgress;
    @Field
    private LocalDateTime createTime;
}
