package com.valdanix.xiaoshan.waterenv.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * <p>
 * 自动监测站月报
 * </p>
 */
@Data
@TableName("serv_station_report_month")
@ApiModel(value = "StationReportMonth对象")
public class StationReportMonth implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns the ID (IdType.AUTO) on insert.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("站点id")
    @TableField("SITE_ID")
    private Long siteId;

    @ApiModelProperty("站点名称")
    @TableField("SITE_NAME")
    private String siteName;

    @ApiModelProperty("站点编码")
    @TableField("SITE_CODE")
    private String siteCode;

    /**
     * A period is located by year plus unitCount, its number within the year at this table's
     * granularity; date is kept only as text.
     */
    @ApiModelProperty("报表日期")
    @TableField("DATE")
    private String date;

    @ApiModelProperty("年份")
    @TableField("YEAR")
    private Integer year;

    @ApiModelProperty("年内序号（日/周/月）")
    @TableField("UNIT_COUNT")
    private Integer unitCount;

    /**
     * Readings are nullable Float, so a missing factor stays null instead of 0.
     */
    @ApiModelProperty("PH")
    @TableField("PH")
    private Float ph;

    @ApiModelProperty("透明度")
    @TableField("TMD")
    private Float tmd;

    @ApiModelProperty("高锰酸盐指数")
    @TableField("COD")
    private Float cod;

    @ApiModelProperty("水温")
    @TableField("TEMPERATURE")
    private Float temperature;

    @ApiModelProperty("氨氮")
    @TableField("ND")
    private Float nd;

    @ApiModelProperty("浊度")
    @TableField("ZD")
    private Float zd;

    @ApiModelProperty("溶解氧")
    @TableField("RJY")
    private Float rjy;

    @ApiModelProperty("总磷")
    @TableField("ZL")
    private Float zl;

    @ApiModelProperty("电导率")
    @TableField("DDL")
    private Float ddl;

    /**
     * exceedStandard is stored rather than derived, so it has to be updated together with level
     * and waterLevel.
     */
    @ApiModelProperty("控制水质类别")
    @TableField("WATER_LEVEL")
    private Integer waterLevel;

    @ApiModelProperty("水质类别")
    @TableField("LEVEL")
    private Integer level;

    @ApiModelProperty("是否超标")
    @TableField("EXCEED_STANDARD")
    private Boolean exceedStandard;

    @ApiModelProperty("备注")
    @TableField("REMARK")
    private String remark;
}
