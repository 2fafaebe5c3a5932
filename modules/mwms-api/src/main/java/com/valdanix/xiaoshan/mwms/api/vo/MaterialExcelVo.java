/*
 * Holds one row of a material export list. easypoi turns each @Excel field into a column headed by
 * its name, Lombok @Data provides the getters it reads, and @ApiModel labels the type in the API
 * docs.
 */
package com.valdanix.xiaoshan.mwms.api.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("物资导出列表 返回")
@Data
public class MaterialExcelVo {
    @Excel(name = "序号",width = 20)
    private Integer no;
    @Excel(name = "物料名称",width = 20)
    private String name;

    @ApiModelProperty("小类名称")
    @Excel(name = "物资小类",width = 20)
    private String minorCategoryName;

    @Excel(name = "物资大类",width = 20)
    private String primaryCategoryName;

    @Excel(name = "资产编号",width = 20)
    private String assetsCode;
    @ApiModelProperty("是否固定资产 1:是 0:否")
    @ExcelIgnore
    private Integer isFixedAssets;
    @Excel(name = "是否固定资产",width = 20)
    private String isFixedAssetsName;
    @Excel(name = "计量单位",width = 20)
    private String measureUnit;
    @Excel(name = "品牌/型号",width = 20)
    private String brand;
    @Excel(name = "尺寸（长×宽×高，单位：cm）及其他特征描述",width = 20)
    private String dimension;
    /**
     * Exported under the plain quantity heading despite its field name.
     */
    @Excel(name = "数量",width = 20)
    private Integer inventorySurplus;
    @Excel(name = "使用方",width = 20)
    private String owner;
    @Excel(name = "使用地点",width = 20)
    private String ownLocation;
    @Excel(name = "使用部门",width = 20)
    private String orgName;
    @Excel(name = "备注",width = 20)
    private String remark;
}
