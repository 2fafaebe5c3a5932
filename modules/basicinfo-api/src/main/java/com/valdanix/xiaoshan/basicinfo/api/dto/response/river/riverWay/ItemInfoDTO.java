/*
 * Holds one item record for display: measured and planned widths, flood levels, coded fields
 * paired with display names, pictures, maintenance records and geometry. The geometry and file
 * fields are typed Object, so whatever structure the producer supplies is serialized as it stands.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import java.time.LocalDateTime;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ItemInfoDTO
 */
@Data
@ApiModel(value = "ItemInfoDTO")
public class ItemInfoDTO {

    private Long entityId;

    private String name;

    private Integer type;

    private String longitude;

    private String latitude;

    private String facilitiesTypeName;

    private Integer riverLevel;

    private Integer orderField;

    private Double length;

    private Double normalWaterLevel;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    private Integer isDeleted;

    private Integer controlQua;

    /**
     * distance is a plain Double set by whoever builds the bean. Nothing here computes it from the
     * String longitude and latitude.
     */
    private Double distance;

    private String code;

    private String startPoint;

    private String stopPoint;

    private Double waterArea;

    private Integer manageLevel;

    private String manageLevelName;

    private Integer waterSystemId;

    private String waterSystemName;

    private Integer districtId;

    private String districtName;

    /**
     * divisionId is a String, while districtId and waterSystemId are Integers, so ids of these
     * kinds cannot be swapped without conversion.
     */
    private String divisionId;

    private String divisionName;

    private Integer function;

    private String functionName;

    private String riverLevelName;

    private String controlQuaName;

    private Double riverSurfaceWidth;

    private Double bottomElevation;

    private Double warningWaterLevel;

    private Double floodLevelOne;

    private Double floodLevelTwo;

    private Double bargeLength;

    private String constructSituation;

    private String remark;

    private List<CommonFileDTO> pictures;

    private List<MaintenanceInfoResponse> maintenanceInfoList;

    private Long objectId;

    private Long areaId;

    private Integer regulationSituation;

    private Double navigationWidth;

    /**
     * Planned and real widths come as String begin and end values, and averageSurfaceWidth and
     * averageBankWidth are Doubles. No average is computed here from a begin and end pair.
     */
    private String planningSurfaceWidthBegin;

    private String planningSurfaceWidthEnd;

    private String realSurfaceWidthBegin;

    private String realSurfaceWidthEnd;

    private Double averageSurfaceWidth;

    private String planningBankWidthBegin;

    private String planningBankWidthEnd;

    private String realBankWidthBegin;

    private String realBankWidthEnd;

    private Double averageBankWidth;

    private Double dailyWaterFlow;

    private Double floodControlFlow;

    /**
     * These four single-value width Strings sit beside the begin and end fields, and the class
     * does not link them.
     */
    private String planningSurfaceWidth;

    private String realSurfaceWidth;

    private String planningBankWidth;

    private String realBankWidth;

    private Long mainOrgId;

    private String mainOrgName;

    private String bargeFormName;

    private List<String> picIds;

    private Double bankArea;

    /**
     * riverFileDTOS is a List<Object>, so its elements have no checked type.
     */
    private List<Object> riverFileDTOS;

    /**
     * Each geometry field is an Object, so its JSON form depends entirely on the value placed in
     * it.
     */
    private Object geometryPolygon;

    private Object geometryLine;

    private Object geometryPolygonDotted;

    private Object geometryLineDotted;

    private String panoramaPicUrl;

    private Double ensureLevel;

    private Integer flowDirection;

}
