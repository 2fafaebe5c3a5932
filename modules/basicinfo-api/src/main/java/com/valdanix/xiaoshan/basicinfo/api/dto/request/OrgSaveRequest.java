/*
 * Save payload with the same 27 fields as OrgDepSaveRequest, listed with name and parentId first.
 * It mixes hierarchy (parentId, parentIdPath, orgId), contact details, location, flags and audit
 * values. Lombok @Data gives equals and hashCode over all of them.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request;

import com.valdanix.xiaoshan.common.dto.superMap.Point;
import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * OrgSaveRequest
 */
@Data
@ApiModel(value = "OrgSaveRequest")
public class OrgSaveRequest {

    private String name;

    private Long parentId;

    /**
     * hsPoint and the String latitude/longitude both describe location. They are separate fields,
     * so a caller must fill both consistently.
     */
    private Point hsPoint;

    private Long id;

    private String type;

    private String legalPerson;

    private String contractPhone;

    private String contractName;

    private String address;

    private String latitude;

    private String longitude;

    private String remark;

    private String relationId;

    /**
     * orderField is a Long, while DrainageEncirclementPageRequest and HoistDetailInfo use Integer
     * for a field of the same name.
     */
    private Long orderField;

    private String parentIdPath;

    private String code;

    private Integer sign;

    private Long orgId;

    private Integer userNum;

    private Integer isDeleted;

    private Integer isEnabled;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    private Long updateId;

    private Long createId;

    private Long supervisionId;

    private String companyName;

}
