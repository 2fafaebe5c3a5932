/*
 * Export request that puts the exportType and exportIds selectors in front of a flat set of record
 * fields. The record fields cover contacts, coordinates, a parent path, flags and audit values.
 * They are the same set as OrgSaveRequest without hsPoint. No field has a validation constraint,
 * so nothing here rejects a null exportType.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request;

import java.time.LocalDateTime;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ExcelRequest
 */
@Data
@ApiModel(value = "ExcelRequest")
public class ExcelRequest {

    private Integer exportType;

    private List<Long> exportIds;

    private Long id;

    private String name;

    private String type;

    private String legalPerson;

    private String contractPhone;

    private String contractName;

    private String address;

    /**
     * latitude and longitude are Strings here, not numbers, so they travel as text.
     */
    private String latitude;

    private String longitude;

    private String remark;

    private String relationId;

    /**
     * orderField is a Long here, as in the org save requests.
     */
    private Long orderField;

    private Long parentId;

    private String parentIdPath;

    private String code;

    private Integer sign;

    private Long orgId;

    private Integer userNum;

    /**
     * isDeleted and isEnabled are Integer, not Boolean, so a null differs from every numeric
     * value.
     */
    private Integer isDeleted;

    private Integer isEnabled;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    private Long updateId;

    private Long createId;

    private Long supervisionId;

    private String companyName;

}
