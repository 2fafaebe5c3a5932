/*
 * A MyBatis-Plus row of serv_drainage_report that holds totals for one time point: summed maximum
 * flow, drainage duration and drainage quantity. timeSection tells rows of different time spans
 * apart. Lombok supplies the accessors, a builder and both constructors.
 */
package com.valdanix.xiaoshan.spsms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 排涝指定时间的总计
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@TableName("serv_drainage_report")
@ApiModel(value = "DrainageReport", description = "")
public class DrainageReportTotal implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * IdType.AUTO leaves the key to the database's auto-increment, so it is null before insert and
     * filled after.
     */
    @ApiModelProperty(value = "id")
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "时间")
    @TableField("DATA_TIME")
    private String dataTime;

    @ApiModelProperty(value = "最大流量合计")
    @TableField("MAX_FLOW_TOTAL")
    private Double maxFlowTotal;

    @ApiModelProperty(value = "排涝时长统计")
    @TableField("DRAINAGE_DURATION_TOTAL")
    private Long drainageDurationTotal;

    @ApiModelProperty(value = "排涝量统计")
    @TableField("DRAINAGE_QUANTITY_TOTAL")
    private Double drainageQuantityTotal;

    @ApiModelProperty(value = "时间区别标识")
    @TableField("TIME_SECTION")
    private Integer timeSection;


    /**
     * FieldFill.INSERT makes MyBatis-Plus fill this on insert through a registered
     * MetaObjectHandler; without one it stays as set.
     */
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

}
