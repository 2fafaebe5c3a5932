/*
 * Groups everything attached to one river into a single response: its fracture surfaces, water
 * quality stations and hydrology stations, each in its own list, with Lombok @Data generating the
 * accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.river;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.fracturesurface.RiverFractureSurfaceDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.util.List;

@ApiModel(value = "河道下所有设备DTO", description = "")
@Data
public class BelongRiverDTO {
    /**
     * These lists start as null and stay null until set, because nothing here defaults them to
     * empty lists.
     */
    private List<RiverFractureSurfaceDTO> riverFractureSurfaceList;
    private List<WaterQualityStationDTO> waterQualityStationList;
    private List<HydrologyStationPageDTO> hydrologyStationPageList;
}
