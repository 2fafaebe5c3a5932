/*
 * Maps one row of serv_item_assessment_conf, holding an item's daily and monthly assessment
 * targets (duration, mileage, maintenance count and attainment rate) keyed by item and business
 * type. MyBatis-Plus reads the table and column annotations to build its SQL. Lombok generates the
 * accessors, equals/hashCode, both constructors and a builder.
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

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@TableName("serv_item_assessment_conf")
@ApiModel(value = "ItemAssessmentConf对象", description = "")
public class ItemAssessmentConf implements Serializable {

    /**
     * Fixed so serialized instances stay readable when fields change; altering it breaks
     * compatibility with earlier serialized copies.
     */
    private static final long serialVersionUID = 1L;

    /**
     * AUTO leaves the key to the database's auto-increment, so id is null on a new object and
     * MyBatis-Plus writes the generated value back after insert.
     */
    @ApiModelProperty("ID")
      @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("对象ID")
      @TableField("ITEM_ID")
    private Long itemId;

    @ApiModelProperty("任务类型 1:河道养护 2:净水设施巡检 3:夜间清障养护 4:福寿螺消杀 5:公园绿地养护 6:保安巡检 7:路灯水电巡检 8:古建巡检  9：桥梁监测 10：泵闸站巡检 11:河道巡查 13:福寿螺情况巡查  15:夜间清障巡查  17:公园绿地巡查")
      @TableField("BUSINESS_TYPE")
    private Integer businessType;

    /**
     * Daily and monthly targets come in parallel fields, and each day field has a month
     * counterpart.
     */
    @ApiModelProperty("日养护时长")
      @TableField("DAY_DURATION")
    private Long dayDuration;

    @ApiModelProperty("月养护时长")
      @TableField("MONTH_DURATION")
    private Long monthDuration;

    @ApiModelProperty("月巡查里程")
      @TableField("MONTH_MILEAGE")
    private Double monthMileage;

    @ApiModelProperty("是否开始生效")
      @TableField("IF_EFFECTIVE")
    private Integer ifEffective;

    @ApiModelProperty("日巡查里程")
      @TableField("DAY_MILEAGE")
    private Double dayMileage;

    /**
     * Populated through MyBatis-Plus's fill hook on insert only, like createTime, so an update
     * leaves it alone.
     */
    @ApiModelProperty("是否删除")
      @TableField(value = "IS_DELETED", fill= FieldFill.INSERT)
    private Integer isDeleted;

    @ApiModelProperty("创建时间")
      @TableField(value = "CREATE_TIME", fill= FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Filled on both insert and update, so it follows the most recent write.
     */
    @ApiModelProperty("更新时间")
      @TableField(value = "UPDATE_TIME", fill= FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    @ApiModelProperty("类型 1：河道 2：公园")
      @TableField("TYPE")
    private Integer type;

    @ApiModelProperty("日周期内养护次数")
      @TableField("MAINTAIN_NUM")
    private Integer maintainNum;

    @ApiModelProperty("日基准达标率")
      @TableField("ATTAINMENT_RATE")
    private Integer attainmentRate;

    @ApiModelProperty("月周期内养护次数")
      @TableField("MONTH_MAINTAIN_NUM")
    private Integer monthMaintainNum;

    @ApiModelProperty("月基准达标率")
      @TableField("MONTH_ATTAINMENT_RATE")
    private Integer monthAttainmentRate;
}
