/*
 * Department row for paged lists and easypoi Excel export; the six annotated fields become columns
 * ordered by orderNum 1 to 6, each 20 wide.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * OrgDepPage
 */
@Data
@ApiModel(value = "OrgDepPage")
public class OrgDepPage {

    private Long id;

    @Excel(name = "名称", orderNum = "1", width = 20)
    private String name;

    @Excel(name = "部门编码", orderNum = "2", width = 20)
    private String code;

    @Excel(name = "联系人名称", orderNum = "3", width = 20)
    private String contractName;

    @Excel(name = "联系电话", orderNum = "4", width = 20)
    private String contractPhone;

    @Excel(name = "人数", orderNum = "5", width = 20)
    private Integer userNum;

    @Excel(name = "备注", orderNum = "6", width = 20)
    private String remark;

}
