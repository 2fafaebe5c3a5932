/*
 * Entity for the serv_analysis_org_conf table, holding one row of patrol statistics and settings
 * per business type, object, department and data month. MyBatis-Plus maps each annotated field to
 * its column, and Lombok supplies accessors, a builder and both constructors.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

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

@TableName("serv_analysis_org_conf")
@ApiModel(value = "AnalysisOrgConf对象", description = "")
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AnalysisOrgConf implements Serializable {

    private static final long serialVersionUID=1L;

    /**
     * Left null when building a new row, because the database generates the key on insert and
     * MyBatis-Plus writes it back.
     */
    @ApiModelProperty("ID")
    @TableId(value = "ID", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("业务类型")
    @TableField("BUSINESS_TYPE")
    private Integer businessType;

    @ApiModelProperty("对象ID")
    @TableField("ITEM_ID")
    private Long itemId;

    @ApiModelProperty("部门ID")
    @TableField("ORG_ID")
    private Long orgId;

    @ApiModelProperty("数据月份")
    @TableField("DATA_MONTH")
    private String dataMonth;

    @ApiModelProperty("周期配置  1:日 2：月 3：未配置")
    @TableField("SPAN")
    private Integer span;

    @ApiModelProperty("巡查里程")
    @TableField("PATROL_MILEAGE")
    private Double patrolMileage;

    @ApiModelProperty("打卡次数")
    @TableField("PATROL_NUM")
    private Integer patrolNum;

    @ApiModelProperty("养护/巡查时长")
    @TableField("PATROL_DURATION")
    private Long patrolDuration;

    /**
     * Only meaningful when span is the daily setting, since it counts missed days.
     */
    @ApiModelProperty("未完成天数（按日配置）")
    @TableField("UNFINISHED_DAY")
    private Integer unfinishedDay;

    /**
     * Stored as an Integer 1/0 flag rather than a Boolean, so null is also possible.
     */
    @ApiModelProperty("是否完成 1完成 0未完成")
    @TableField("IS_FINISHED")
    private Integer isFinished;

    /**
     * Filled by MyBatis-Plus auto-fill on insert only, while updateTime is also refreshed on every
     * update.
     */
    @ApiModelProperty("创建时间")
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @ApiModelProperty("更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    @ApiModelProperty("单条巡查对象是否配置 1 配置 0未配置")
    @TableField("IS_CONF")
    private Integer isConf;

    @ApiModelProperty("是否需要打卡 1 是 0 否")
    @TableField("IS_ENABLE")
    private Integer isEnable;

    /**
     * Marked exist = false, so generated SQL skips it and it stays null unless set in code or by a
     * custom query.
     */
    @ApiModelProperty("单位名称")
    @TableField(exist = false)
    private String orgName;

    @ApiModelProperty("单位公司名称")
    @TableField(exist = false)
    private String companyName;
}
