/*
 * Save payload for one record, with its own id, an orgId, a parentId and parentIdPath, contact and
 * address text, flags and audit fields. It holds the same 27 fields as OrgSaveRequest in a
 * different order. A field added to one class must be added to the other by hand.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request;

import com.valdanix.xiaoshan.common.dto.superMap.Point;
import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * OrgDepSaveRequest
 */
@Data
@ApiModel(value = "OrgDepSaveRequest")
public class OrgDepSaveRequest {

    private Long orgId;

    private String name;

    private String code;

    private Long id;

    /**
     * hsPoint is a Point object that sits beside the String latitude and longitude below. Nothing
     * here keeps the two location forms in step.
     */
    private Point hsPoint;

    private String type;

    private String legalPerson;

    private String contractPhone;

    private String contractName;

    private String address;

    /**
     * The coordinates are Strings here, while the park save requests use Double.
     */
    private String latitude;

    private String longitude;

    private String remark;

    private String relationId;

    private Long orderField;

    private Long parentId;

    private String parentIdPath;

    private Integer sign;

    private Integer userNum;

    /**
     * isDeleted and isEnabled are Integer, so null, 0 and other values are three distinct states.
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
