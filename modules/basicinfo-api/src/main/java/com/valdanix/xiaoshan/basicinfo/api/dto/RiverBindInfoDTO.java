/*
 * Bundles what is bound to one river into a single response: hydrology stations split by
 * measurement, water quality stations, videos, patrols and events; Lombok's @Data supplies the
 * accessors.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.HydrologyStationPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.station.WaterQualityStationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.video.VideoMapList;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
public class RiverBindInfoDTO {

    /**
     * Level, flow and rain lists share one station type, so only the list a station sits in shows
     * its role.
     */
    @ApiModelProperty("水位")
    private List<HydrologyStationPageDTO> waterLevelStation;

    @ApiModelProperty("流量")
    private List<HydrologyStationPageDTO> waterFlowStation;

    @ApiModelProperty("雨量")
    private List<HydrologyStationPageDTO> waterRainStation;

    @ApiModelProperty("水质")
    private List<WaterQualityStationDTO>  waterQualityStation;

    @ApiModelProperty("视频")
    private List<VideoMapList> videos;

    @ApiModelProperty("巡查")
    private List<PatrolBasicInfo> patrols;

    @ApiModelProperty("事件")
    private List<EventDTO> events;
}
