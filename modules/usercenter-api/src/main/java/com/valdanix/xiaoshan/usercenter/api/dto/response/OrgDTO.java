/*
 * Organisation or department as returned to clients. It holds contact and location data, parent
 * and path, area, supervision, and first-level unit data. Type codes come both as a string and as
 * a list. It nests its children of the same type, so a whole tree fits in one object.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;

import java.time.LocalDateTime;
import java.util.List;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("组织机构")
public class OrgDTO {
    @ApiModelProperty("ID")
    private Long id;
    @ApiModelProperty("名称")
    private String name;
    /**
     * Type codes as one string delimited by colons, as in ":4:5:"; the same codes appear as a list
     * in types.
     */
    @ApiModelProperty("类型(:4:5:)")
    private String type;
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
    @ApiModelProperty("对接市平台单位id")
    private String relationId;
    /**
     * Both orderField and orderIndex are described as the sort order, and both are Long.
     */
    @ApiModelProperty("排序")
    private Long orderField;
    @ApiModelProperty("排序")
    private Long orderIndex;
    @ApiModelProperty("上级部门")
    private Long parentId;
    @ApiModelProperty("父级部门路径")
    private String parentIdPath;
    @ApiModelProperty("上级部门名称")
    private String parentName;
    @ApiModelProperty("部门编码")
    private String code;
    /**
     * Only two values are described: 1 for a first-level unit and 2 for any other.
     */
    @ApiModelProperty("1.一级机构 2.非一级")
    private Integer sign;
    @ApiModelProperty("所属单位（部门用）")
    private Long orgId;
    /**
     * Head count of the organisation.
     */
    @ApiModelProperty("人数")
    private Integer userNum;
    /**
     * Integer flags rather than booleans, like isEnabled below.
     */
    @ApiModelProperty("是否删除")
    private Integer isDeleted;
    @ApiModelProperty("是否启用")
    private Integer isEnabled;
    @ApiModelProperty("创建时间")
    private LocalDateTime createTime;
    @ApiModelProperty("更新时间")
    private LocalDateTime updateTime;
    @ApiModelProperty("监理机构")
    private Long supervisionId;
    @ApiModelProperty("监理机构名称")
    private String supervisionName;
    /**
     * Integer flag beside supervisionId and supervisionName.
     */
    @ApiModelProperty("是否有监理机构")
    private Integer ifHadSupervision;
    @ApiModelProperty("中标养护公司")
    private String companyName;
    @ApiModelProperty("行政区域id")
    private Integer areaId;
    @ApiModelProperty("行政区域名称")
    private String areaName;
    @ApiModelProperty("类型名称")
    private String typeName;
    /**
     * The same type codes as the string field type, as integers.
     */
    @ApiModelProperty("类型")
    private List<Integer> types;
    /**
     * Child organisations of the same type; the depth is not limited here.
     */
    @ApiModelProperty("下级")
    private List<OrgDTO> children;
    /**
     * The first-level unit above this node, by id, name and type string.
     */
    @ApiModelProperty("一级机构id")
    private Long firstOrgId;
    @ApiModelProperty("一级机构名称")
    private String firstOrgName;
    @ApiModelProperty("一级机构类型")
    private String firstOrgType;
}
