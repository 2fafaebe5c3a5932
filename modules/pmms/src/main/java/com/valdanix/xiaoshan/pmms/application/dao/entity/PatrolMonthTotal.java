package com.valdanix.xiaoshan.pmms.application.dao.entity;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * 月度巡检统计信息表
 * @Description :  PatrolMonthTotal.java
 *
 */
@Data
@Document(collection = "patrol_month")
@Accessors(chain = true)
public class PatrolMonthTotal implements Serializable {

    /**
     * 主键标识
     */
    @Field("_id")
    private String id;

    /**
     * 'type':类型
     */
    @Field("type")
    private Integer type;

    /**
     * 'dataTime':时间点
     */
    @Field("dataTime")
    private String dataTime;

    /**
     * 'finishedRate':完成率
     */
    @Field("finishedRate")
    private Integer finishedRate;

    /**
     * 'patrolNum':巡检次数
     */
    @Field("patrolNum")
    private Integer patrolNum;

    /**
     * 'duration':巡检时长
     */
    @Field("duration")
    private Long duration;

    /**
     * 'mileage':巡检里程
     */
    @Field("mileage")
    private Double mileage;

    /**
     * 创建时间
     */
    @Field("createTime")
    private LocalDateTime createTime;

    /**
     * 业务类型
     */
    @Field("businessType")
    private Integer businessType;

    /**
     * 'eventNum':上报次数
     */
    @Field("eventNum")
    private Integer eventNum;
}
