/*
 * Carries one water purification facility's detail: attached files, its river by id and name, an
 * Integer type with its name, address, remark and String coordinates.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.waterPurificationFacility;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * WaterPurificationFacilityDetailDTO
 */
@Data
@ApiModel(value = "WaterPurificationFacilityDetailDTO")
public class WaterPurificationFacilityDetailDTO {

    private List<BusinessFileDTO> file;

    private String typeName;

    private String riverName;

    private Long id;

    private String code;

    private String name;

    /**
     * type and typeName are set separately, and this class does not map one to the other.
     */
    private Integer type;

    private Long riverId;

    private String address;

    private String remark;

    private String latitude;

    private String longitude;

}
