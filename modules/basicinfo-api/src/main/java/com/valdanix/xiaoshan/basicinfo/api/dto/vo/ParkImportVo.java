/*
 * Maps one park import row for EasyPOI, mixing the park's own facts with maintenance details.
 * Column order comes from orderNum, not field order: the park columns take positions 1 to 7, and
 * the maintenance columns (unit, start and end dates, contact, phone, maintenance remark) take 8
 * to 13.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import java.util.Date;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ParkImportVo
 */
@Data
@ApiModel(value = "ParkImportVo")
public class ParkImportVo {

    @Excel(name = "公园编号", orderNum = "1", width = 20)
    private String code;

    @Excel(name = "公园名称", orderNum = "2", width = 20)
    private String name;

    @Excel(name = "所属镇街", orderNum = "3", width = 20)
    private String divisionName;

    @Excel(name = "关联河道", orderNum = "4", width = 20)
    private String riverName;

    @Excel(name = "养护单位", orderNum = "8", width = 20)
    private String orgName;

    /**
     * Dates use the yyyy-MM-dd pattern, both when they are read from text cells and when they are
     * written out; endDate uses the same format.
     */
    @Excel(name = "养护开始日期", orderNum = "9", format = "yyyy-MM-dd", width = 20)
    private Date startDate;

    @Excel(name = "养护结束日期", orderNum = "10", format = "yyyy-MM-dd", width = 20)
    private Date endDate;

    @Excel(name = "面积(m²)", orderNum = "5", width = 20)
    private Double area;

    @Excel(name = "地址", orderNum = "6", width = 20)
    private String addr;

    @Excel(name = "备注", orderNum = "7", width = 20)
    private String remark;

    /**
     * A second remark for the maintenance details, kept apart from remark at column 7 and placed
     * last at column 13.
     */
    @Excel(name = "备注(养护信息)", orderNum = "13", width = 20)
    private String orgRemark;

    @Excel(name = "联系人", orderNum = "11", width = 20)
    private String linkMan;

    @Excel(name = "联系电话", orderNum = "12", width = 20)
    private String phone;

}
