/*
 * Request body for saving an organisation unit or department. Lombok generates its accessors,
 * equals and toString, and Swagger annotations describe each field.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.request;

import java.util.List;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("组织机构保存")
public class OrgSaveRequest {
    @ApiModelProperty("ID")
    private Long id;
    @ApiModelProperty("名称")
    private String name;
    /**
     * Types are sent as a list of integer codes; OrgDTO reports them both as such a list and as
     * one colon-delimited string.
     */
    @ApiModelProperty("类型")
    private List<Integer> types;
    @ApiModelProperty("法人")
    private String legalPerson;
    @ApiModelProperty("联系电话")
    private String contractPhone;
    @ApiModelProperty("联系人名称")
    private String contractName;
    @ApiModelProperty("地址")
    private String address;
    @ApiModelProperty("纬度")
    private String latitude;
    @ApiModelProperty("经度")
    private String longitude;
    @ApiModelProperty("备注")
    private String remark;
    @ApiModelProperty("排序")
    private Long orderIndex;
    @ApiModelProperty("上级部门")
    private Long parentId;
    /**
     * Ancestor path, sent alongside parentId as given by the caller.
     */
    @ApiModelProperty("父级部门路径")
    private String parentIdPath;
    @ApiModelProperty("部门编码")
    private String code;
    /**
     * Only two values are described: 1 for a first-level unit and 2 for any other.
     */
    @ApiModelProperty("1.一级机构 2.非一级")
    private Integer sign;
    /**
     * Filled for departments to give the unit they belong to.
     */
    @ApiModelProperty("所属单位（部门用）")
    private Long orgId;
    @ApiModelProperty("监理机构")
    private Long supervisionId;
    @ApiModelProperty("中标养护公司")
    private String companyName;
    @ApiModelProperty("行政区域id")
    private Integer areaId;
}
