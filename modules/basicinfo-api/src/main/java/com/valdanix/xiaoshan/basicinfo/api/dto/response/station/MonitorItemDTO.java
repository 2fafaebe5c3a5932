/*
 * Describes one monitored point for display and export: codes and names, location, managing and
 * building organisations, status flags, pictures and a data time. Many Long or Integer ids sit
 * beside a matching name field, and this class does not keep each pair consistent.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.station;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * MonitorItemDTO
 */
@Data
@ApiModel(value = "MonitorItemDTO")
public class MonitorItemDTO {

    private Long id;

    private String name;

    private Integer type;

    private Integer entityType;

    private String code;

    private String alias;

    private String dataCode;

    private String unit;

    private Long paramTypeId;

    private String areaName;

    private String belongRiverName;

    private String siteName;

    private String siteCode;

    private String functionTypeName;

    private String deviceCode;

    private String regionName;

    private String divisionName;

    private String address;

    private String location;

    private String managerOrgName;

    private String managerContacts;

    private String managerPhone;

    private String constructOrgName;

    private String constructContacts;

    private String constructPhone;

    /**
     * startUseTimeExport is a LocalDate kept beside startUseTime, a LocalDateTime. They are set
     * separately, and nothing here derives one from the other.
     */
    private LocalDate startUseTimeExport;

    private String isImportanceName;

    private Long orderField;

    private Long entityId;

    private Integer area;

    private Long belongRiverId;

    private Long functionType;

    private Long regionId;

    private Long divisionId;

    private Long managerOrgId;

    private Long constructOrgId;

    private LocalDateTime startUseTime;

    private String longitude;

    private String latitude;

    private String paramTypeName;

    private Integer isImportance;

    private List<CommonFileDTO> pictures;

    private Integer warnState;

    private Integer isOnline;

    private Integer controlLevel;

    /**
     * pictures is typed List<CommonFileDTO>, while pics is List<Object>, so only pictures has
     * checked element types.
     */
    private List<Object> pics;

    private Long synthesizeDecide;

    private String synthesizeDecideName;

    private LocalDateTime dataTime;

    /**
     * factorCategory and synthesizeDecide are Long codes, each paired with its own name String.
     */
    private Long factorCategory;

    private String factorCategoryName;

    private Long monitorItemGroupId;

    private Integer townShipId;

}
