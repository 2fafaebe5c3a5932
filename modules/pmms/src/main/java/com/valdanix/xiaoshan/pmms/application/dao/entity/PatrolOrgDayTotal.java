package com.valdanix.xiaoshan.pmms.application.dao.entity;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * 单位日统计信息表
 * @Description :  PatrolOrgDayTotal.java
 *
 */
@Data
@Document(collection = "patrol_org_day")
@Accessors(chain = true)
public class PatrolOrgDayTotal implements Serializable {

    /**
     * 主键标识
     */
    @Field("_id")
    private String id;

    /**
     * 机构ID
     */
    @Field("orgId")
    private Long orgID;

    /**
     * 'type':类型
     */
    @Field("type")
    private Integer type;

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

    /**
     * 'dataTime':时间点
     */
    @Field("dataTime")
    private String dataTime;

    /**
     * 'totalNum':基础信息总数
     */
    @Field("totalNum")
    private Integer totalNum;

    /**
     * 'realNum':基础信息实际数量
     */
    @Field("realNum")
    private Integer realNum;

    /**
     * 'unPatrolNum':未巡检的设备数量
     */
    @Field("unPatrolNum")
    private Integer unPatrolNum;

    /**
     * 'unPatrolItem':未巡检的设备ID
     */
    @Field("unPatrolItem")
    private List<Long> unPatrolItem;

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
}
