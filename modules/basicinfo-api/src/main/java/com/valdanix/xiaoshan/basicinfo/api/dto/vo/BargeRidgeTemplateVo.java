/*
 * Defines the columns of an Easypoi spreadsheet template. Each header text is set by name, and
 * each column is placed by orderNum.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BargeRidgeTemplateVo
 */
@Data
@ApiModel(value = "BargeRidgeTemplateVo")
public class BargeRidgeTemplateVo {

    @Excel(name = "驳岸编号", orderNum = "1", width = 20)
    private String code;

    @Excel(name = "驳岸名称", orderNum = "2", width = 20)
    private String name;

    /**
     * address is declared third, but orderNum 5 places it after the river and type columns, which
     * have orders 3 and 4.
     */
    @Excel(name = "地址", orderNum = "5", width = 20)
    private String address;

    @Excel(name = "备注", orderNum = "6", width = 20)
    private String remark;

    @Excel(name = "所属河道", orderNum = "3", width = 20)
    private String riverName;

    @Excel(name = "类型", orderNum = "4", width = 20)
    private String typeName;

}
