/*
 * Row of a check list: material with first and second type id and name, spec, organisation, count,
 * unit, check status and status.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.check;

import lombok.Data;

@Data
public class CheckListDTO {

    private Long id;

    private Long recordId;

    private String materialName;

    private Integer checkStatus;

    private Long firstTypeId;

    private String firstTypeName;

    private Long secondTypeId;

    private String secondTypeName;

    private String spec;

    private String orgName;

    private Integer num;

    private String measureUnit;

    private Integer status;

    private String statusName;
}
