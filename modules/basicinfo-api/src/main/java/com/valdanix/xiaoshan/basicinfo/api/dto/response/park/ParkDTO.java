/*
 * Park summary with entity id, name, rivers, row number, pictures, address, organisation name,
 * area, code and a list of maintenance records.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ParkDTO
 */
@Data
@ApiModel(value = "ParkDTO")
public class ParkDTO {

    private Long entityId;

    private String name;

    /**
     * A single river id as a String, while riverIds below is a List of Long; this class does not
     * keep the two in step.
     */
    private String riverId;

    private List<Long> riverIds;

    private String riverName;

    private Integer no;

    private List<BusinessFileDTO> pictures;

    private String addr;

    private String orgName;

    private Double area;

    private String code;

    private List<MaintenanceInfoResponse> maintenanceInfoList;

}
