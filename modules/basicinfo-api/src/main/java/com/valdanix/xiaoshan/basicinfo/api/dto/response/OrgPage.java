/*
 * Organisation row for paged lists and easypoi Excel export; the seven annotated fields become
 * columns ordered by orderNum 1 to 7, each 20 wide.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * OrgPage
 */
@Data
@ApiModel(value = "OrgPage")
public class OrgPage {

    private Long id;

    @Excel(name = "名称", orderNum = "1", width = 20)
    private String name;

    /**
     * The export shows typeName, the text form, rather than a raw type code.
     */
    @Excel(name = "类型", orderNum = "2", width = 20)
    private String typeName;

    @Excel(name = "法人", orderNum = "3", width = 20)
    private String legalPerson;

    @Excel(name = "联系人名称", orderNum = "4", width = 20)
    private String contractName;

    @Excel(name = "联系电话", orderNum = "5", width = 20)
    private String contractPhone;

    @Excel(name = "地址", orderNum = "6", width = 20)
    private String address;

    @Excel(name = "备注", orderNum = "7", width = 20)
    private String remark;

}
