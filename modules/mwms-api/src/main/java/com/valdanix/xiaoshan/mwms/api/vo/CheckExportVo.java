/*
 * Holds one row of an inventory-check export. Each @Excel field becomes a spreadsheet column
 * headed by its Chinese name at width 20. The @ApiModelProperty texts describe the same fields in
 * the API docs, and Lombok @Data supplies the accessors the export reads.
 */
package com.valdanix.xiaoshan.mwms.api.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class CheckExportVo {
    @Excel(name = "序号",width = 20)
    private Integer no;

    @Excel(name = "盘点科室",width = 20)
    @ApiModelProperty("盘点单位名称")
    private String orgName;

    @Excel(name = "物资名称",width = 20)
    @ApiModelProperty("物资名称")
    private String materialName;

    @Excel(name = "物资大类",width = 20)
    @ApiModelProperty("大类名称")
    private String firstTypeName;

    @Excel(name = "物资小类",width = 20)
    @ApiModelProperty("小类名称")
    private String secondTypeName;

    @Excel(name = "规格型号",width = 20)
    @ApiModelProperty("规格型号")
    private String spec;

    @Excel(name = "计量单位",width = 20)
    @ApiModelProperty("计量单位")
    private String measureUnit;

    /**
     * The field is a boxed Integer, so a count that is never set stays null instead of defaulting
     * to 0.
     */
    @Excel(name = "数量",width = 20)
    @ApiModelProperty("数量")
    private Integer num;

    /**
     * Has the same boxed type as num, so an unset abnormal count also stays null.
     */
    @ApiModelProperty("异常数量")
    @Excel(name = "异常数量",width = 20)
    private Integer abnormalNum;

    @Excel(name = "物资状态",width = 20)
    @ApiModelProperty("状态名称")
    private String statusName;

    @Excel(name = "使用单位",width = 20)
    @ApiModelProperty("使用单位")
    private String useOrgName;

    @Excel(name = "使用地点",width = 20)
    @ApiModelProperty("使用地点")
    private String useAddr;

    @Excel(name = "外观描述",width = 20)
    @ApiModelProperty("外观描述")
    private String facadeDesc;

    @Excel(name ="备注",width = 20)
    private String remark;
}
