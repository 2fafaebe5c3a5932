/*
 * Maps one row of rural sewage terminal readings to a database table through MyBatis-Plus
 * annotations, while Lombok generates the accessors, builder and both constructors. A row links to
 * a terminal through agrId and records who sampled it, how, and when, plus paired inlet and outlet
 * water quality values.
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
 * @ClassName FarPolTerminalData
 * @Description 农污终端数据
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
@ApiModel(value="FarPolTerminalData对象", description="")
public class FarPolTerminalData implements Serializable {

    /**
     * Fixed so serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID=1L;

    /**
     * Left null on insert with IdType.AUTO; the database assigns the value.
     */
    @ApiModelProperty("农污终端数据id")
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("农污终端id")
    @TableField("agr_id")
    private Integer agrId;

    @ApiModelProperty("设施名称")
    @TableField("name")
    private String name;

    @ApiModelProperty("设施编码")
    @TableField("code")
    private String code;

    @ApiModelProperty("区域id")
    @TableField("area_id")
    private Integer areaId;

    @TableField(value = "is_deleted", fill = FieldFill.INSERT)
    @TableLogic
    private String isDeleted;

    @TableField(value = "create_time", fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Marked for fill on both insert and update, unlike createTime, which is filled only on
     * insert.
     */
    @TableField(value = "update_time", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    @ApiModelProperty("数据时间")
    @TableField("data_time")
    private LocalDateTime dataTime;

    @ApiModelProperty("方式")
    @TableField("way")
    private String way;

    @ApiModelProperty("人员")
    @TableField("person")
    private String person;

    /**
     * All water readings are kept as text, so nothing checks the format, and sorting compares
     * characters: "10" sorts before "7.5".
     */
    @ApiModelProperty("进水酸碱度")
    @TableField("in_water_ph")
    private String inWaterPh;

    @ApiModelProperty("出水酸碱度")
    @TableField("out_water_ph")
    private String outWaterPh;

    @ApiModelProperty("进水化学含氧量")
    @TableField("in_water_coc")
    private String inWaterCoc;

    @ApiModelProperty("出水化学含氧量")
    @TableField("out_water_coc")
    private String outWaterCoc;

    @ApiModelProperty("进水总磷")
    @TableField("in_water_zl")
    private String inWaterZl;

    @ApiModelProperty("出水总磷")
    @TableField("out_water_zl")
    private String outWaterZl;

    @ApiModelProperty("进水氨氮")
    @TableField("in_water_nh")
    private String inWaterNh;

    @ApiModelProperty("出水氨氮")
    @TableField("out_water_nh")
    private String outWaterNh;

    @ApiModelProperty("进水悬浮物")
    @TableField("in_water_sus_sol")
    private String inWaterSusSol;

    @ApiModelProperty("出水悬浮物")
    @TableField("out_water_sus_sol")
    private String outWaterSusSol;
}
