/*
 * Entity that maps one row of the SERV_FRACTURE_SURFACE_DATA table, a monitoring record for a
 * section, to a Java object through MyBatis-Plus annotations. Lombok generates the accessors, the
 * builder and both constructors. The Swagger annotations only document the fields for the API.
 * Deletes are logical through IS_DELETED, and the timestamps and delete flag are marked for
 * automatic fill.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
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
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value="FractureSurfaceData对象", description="")
@TableName("SERV_FRACTURE_SURFACE_DATA")
public class FractureSurfaceData implements Serializable{

    /**
     * Kept fixed so that serialized instances still deserialize after fields are added; changing
     * it breaks reading older serialized data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * IdType.INPUT means MyBatis-Plus generates no key, so the caller must set id before
     * inserting.
     */
    @TableId(value = "ID", type = IdType.INPUT)
    private Long id;

    @ApiModelProperty("监测时间")
    @TableField("MONITOR_TIME")
    private String monitorTime;

    /**
     * Stored beside the string monitorTime; nothing here keeps the two values consistent, so
     * writers must set both.
     */
    @ApiModelProperty("监测时间戳")
    @TableField("MONITOR_TIME_LONG")
    private Long monitorTimeLong;

    @ApiModelProperty("ph")
    @TableField("PH")
    private Float ph;

    @ApiModelProperty("透明度")
    @TableField("TRANSPARENCY")
    private Float transparency;

    @ApiModelProperty("水温")
    @TableField("WATER_TEM")
    private Float waterTem;

    @ApiModelProperty("氧化还原电位")
    @TableField("ORP")
    private Float orp;

    @ApiModelProperty("溶解氧")
    @TableField("RJY")
    private Float rjy;

    @ApiModelProperty("溶解氧判定")
    @TableField("RJY_DECIDE")
    private Integer rjyDecide;

    @ApiModelProperty("氨氮")
    @TableField("NH3")
    private Float nh3;

    @ApiModelProperty("氨氮判定")
    @TableField("NH3_DECIDE")
    private Integer nh3Decide;

    @ApiModelProperty("高锰酸盐")
    @TableField("PERMANGANATE")
    private Float permanganate;

    @ApiModelProperty("高锰酸盐判定")
    @TableField("PERMANGANATE_DECIDE")
    private Integer permanganateDecide;

    @ApiModelProperty("总磷")
    @TableField("ZL")
    private Float zl;

    @ApiModelProperty("总磷判定")
    @TableField("ZL_DECIDE")
    private Integer zlDecide;

    @ApiModelProperty("综合判定")
    @TableField("SYNTHESIZE_DECIDE")
    private Integer synthesizeDecide;

    @ApiModelProperty("是否超标")
    @TableField("EXCEED_STANDARD")
    private Boolean exceedStandard;

    /**
     * The backticks are passed into the SQL as written, because CHANGE is a reserved word in
     * MySQL.
     */
    @ApiModelProperty("与上月变化")
    @TableField("`CHANGE`")
    private Integer change;

    @ApiModelProperty("透明状态")
    @TableField("TRANSPARENCY_STATUS")
    private String transparencyStatus;

    @ApiModelProperty("报红位数")
    @TableField("RED_BYTE")
    private String redByte;


    @TableLogic
    @TableField(value="IS_DELETED",fill = FieldFill.INSERT)
    private Integer isDeleted;

    /**
     * Filled only on insert, so updates leave the original creation time.
     */
    @TableField(value="CREATE_TIME",fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * INSERT_UPDATE refills this on every insert and update made through MyBatis-Plus.
     */
    @TableField(value="UPDATE_TIME",fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    @ApiModelProperty("断面id")
    @TableField("FRACTURE_SURFACE_ID")
    private Long fractureSurfaceId;

    @ApiModelProperty("断面code")
    @TableField("FRACTURE_SURFACE_CODE")
    private String fractureSurfaceCode;

    /**
     * Plain Integer code with no validation here, so any other value is stored unchanged.
     */
    @ApiModelProperty("断面统计时间类型：2月、3年")
    @TableField("MONITOR_TIME_TYPE")
    private Integer monitorTimeType;

    @ApiModelProperty("污染要素")
    @TableField("FEATURE_POLLUTION")
    private String featurePollution;

    @ApiModelProperty("控制等级")
    @TableField("CONTRO_LEVEL")
    private Integer controLevel;

    @TableField("DATA_SOURCE")
    private String dataSource;

    @TableField("RIVER_TYPE")
    private String riverType;

    @ApiModelProperty("上次的综合判定")
    @TableField("PRE_SYNTHESIZE_DECIDE")
    private Integer preSynthesizeDecide;

    @ApiModelProperty("备注")
    @TableField("MEMO")
    private String memo;

    @ApiModelProperty("样品性状")
    @TableField("SAMPLE_CHARACTER")
    private String sampleCharacter;

}
