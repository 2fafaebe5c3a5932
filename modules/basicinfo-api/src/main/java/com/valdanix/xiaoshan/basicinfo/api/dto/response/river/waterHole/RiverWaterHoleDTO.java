/*
 * Carries one record tied to a river, with pictures as BusinessFileDTO entries and coordinates as
 * Doubles rather than the Strings used in RiverOutfallDetailDTO.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.river.waterHole;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverWaterHoleDTO
 */
@Data
@ApiModel(value = "RiverWaterHoleDTO")
public class RiverWaterHoleDTO {

    private Long riverId;

    private String riverName;

    /**
     * holeTypeDic is the Integer code and holeTypeDicName is its label. The two are set
     * independently.
     */
    private Integer holeTypeDic;

    private String holeTypeDicName;

    private List<BusinessFileDTO> pictures;

    private Long id;

    private String name;

    private String code;

    private Double longitude;

    private Double latitude;

    private Double bottomHeight;

    private String addr;

    private String remark;

}
