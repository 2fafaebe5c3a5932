/*
 * Carries one organization record for API responses; Lombok's @Data generates accessors, equals,
 * hashCode and toString from every field. Instances can nest as a tree through children, while
 * parentId, parentIdPath and firstOrgId point back toward the top-level organization.
 */
package com.valdanix.xiaoshan.message.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

@Data
@ApiModel("组织机构信息")
public class OrgDTO implements Serializable {

    /**
     * A fixed serialization version keeps serialized forms compatible for as long as this value
     * stays unchanged.
     */
    private static final long serialVersionUID = -5782908986522789289L;

    @ApiModelProperty(value = "ID")
    private Long id;

    @ApiModelProperty(value = "名称")
    private String name;

    @ApiModelProperty(value = "类型 4管理单位，5养护单位,6运维单位")
    private List<Integer> types;

    /**
     * The types list holds the numeric codes named in its annotation, while type and typeName
     * carry a single text form; nothing here keeps the two in step.
     */
    private String type;

    private String typeName;

    @ApiModelProperty(value = "人数")
    private Integer userNum;

    @ApiModelProperty(value = "联系电话")
    private String contractPhone;

    @ApiModelProperty(value = "联系人名称")
    private String contractName;

    @ApiModelProperty(value = "备注")
    private String remark;
    @ApiModelProperty(value = "排序")
    private Long orderIndex;

    @ApiModelProperty(value = "上级部门")
    private Long parentId;

    @ApiModelProperty(value = "父级部门路径")
    private String parentIdPath;

    @ApiModelProperty(value = "上级机构名称")
    private String parentName;

    @ApiModelProperty(value = "1.一级机构 2.非一级")
    private Integer sign;

    private LocalDateTime updateTime;

    @ApiModelProperty(value = "下级机构")
    private List<OrgDTO> children;

    @ApiModelProperty(value = "所属一级机构id")
    private Long firstOrgId;

    @ApiModelProperty(value = "所属一级机构名称")
    private String firstOrgName;

    @ApiModelProperty(value = "所属一级机构类型")
    private String firstOrgType;

    @ApiModelProperty(value = "是否绑定监理单位")
    private Integer ifHadSupervision;

    @ApiModelProperty(value = "监理单位Id")
    private Long supervisionId;

    @ApiModelProperty(value = "监理单位名")
    private String supervisionName;

    List<StaffOrgDTO> staffOrgDTOS;
    
    
    private Integer areaId;
}
