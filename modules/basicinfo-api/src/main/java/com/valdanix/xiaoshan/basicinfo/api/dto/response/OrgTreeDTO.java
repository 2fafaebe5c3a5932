/*
 * Node in an organisation tree: childOrgList nests further OrgTreeDTO nodes, so the structure is
 * recursive, while children holds flat OrgDTO records; parent, first-level organisation and
 * supervision details sit alongside.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import java.time.LocalDateTime;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * OrgTreeDTO
 */
@Data
@ApiModel(value = "OrgTreeDTO")
public class OrgTreeDTO {

    private Long id;

    private List<OrgTreeDTO> childOrgList;

    private String name;

    /**
     * Integer list of types held next to the single String type.
     */
    private List<Integer> types;

    private String type;

    private String typeName;

    private Integer userNum;

    private String contractPhone;

    private String contractName;

    private String remark;

    private Long orderIndex;

    private Long parentId;

    private String parentIdPath;

    private String parentName;

    private Integer sign;

    private LocalDateTime updateTime;

    private List<OrgDTO> children;

    private Long firstOrgId;

    private String firstOrgName;

    private String firstOrgType;

    private Integer ifHadSupervision;

    private Long supervisionId;

    private String supervisionName;

    private Integer areaId;

}
