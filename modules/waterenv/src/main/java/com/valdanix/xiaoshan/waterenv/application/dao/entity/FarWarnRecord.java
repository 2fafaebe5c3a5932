/*
 * Maps one warning record to a database row through MyBatis-Plus annotations. Lombok generates the
 * accessors, builder and constructors, and the Swagger annotations describe each field in the API
 * docs. The audit fields are marked for automatic filling by MyBatis-Plus rather than being set by
 * callers.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 预警管理
 * </p>
 *
 */
@ApiModel(value="FarWarnRecord对象", description="")
@Data
@EqualsAndHashCode(callSuper = false)
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FarWarnRecord implements Serializable {

    private static final long serialVersionUID=1L;

    /**
     * The id is left null on insert because AUTO lets the database assign it. Equality, built by
     * Lombok from this class's own fields, includes the id, so a saved record and an unsaved copy
     * compare unequal.
     */
    @ApiModelProperty(value = "预警管理 id")
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty(value = "站点id")
    @TableField("station_id")
    private Integer stationId;

    @ApiModelProperty(value = "站点类型")
    @TableField("station_type")
    private Integer stationType;

    @ApiModelProperty(value = "站点名称")
    @TableField("station_name")
    private String stationName;

    @ApiModelProperty(value = "站点编码")
    @TableField("station_code")
    private String stationCode;

    /**
     * With TableLogic, MyBatis-Plus deletes set this flag instead of removing the row, and its
     * generated queries skip flagged rows.
     */
    @TableField(value = "is_deleted", fill = FieldFill.INSERT)
    @TableLogic
    private Boolean deleted;

    @TableField(value = "create_time", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * INSERT_UPDATE marks this field for filling on both insert and update, while createTime is
     * filled on insert only.
     */
    @TableField(value = "update_time", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    @ApiModelProperty(value = "监测类型")
    @TableField("monitor_type")
    private Integer monitorType;

    @ApiModelProperty(value = "预警级别")
    @TableField("warn_level")
    private Integer warnLevel;

    @ApiModelProperty(value = "开始时间")
    @TableField("start_time")
    private LocalDateTime startTime;

    @ApiModelProperty(value = "最近监测时间")
    @TableField("recent_time")
    private LocalDateTime recentTime;

    /**
     * This value is stored as text, so numeric comparisons against warnLimit must parse both
     * values first.
     */
    @ApiModelProperty(value = "最近监测值")
    @TableField("recent_value")
    private String recentValue;

    @ApiModelProperty(value = "预警类型")
    @TableField("warn_type")
    private Integer warnType;

    @ApiModelProperty(value = "预警限制值")
    @TableField("warn_limit")
    private String warnLimit;

    @ApiModelProperty(value = "重复次数")
    @TableField("repeat_count")
    private String repeatCount;

    @ApiModelProperty(value = "处理情况")
    @TableField("deal_info")
    private String dealInfo;


}
