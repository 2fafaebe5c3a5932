/*
 * Detail view of an event: identity, description, place and coordinates, names for level, type and
 * area, the handling unit and deadline, the related item, and attached media. Media come as lists
 * of FileDetailDTO rather than as the raw strings EventDTO uses.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import java.util.List;
import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import java.time.LocalDateTime;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("EventDetailDTO")
public class EventDetailDTO {

    private Long id;

    private String code;

    private String name;

    private String levelName;

    private LocalDateTime occurTime;

    private String description;

    private String occurAddress;

    private String longitude;

    private String latitude;

    private String typeName;

    private String smallType;

    private Integer areaId;

    private String areaName;

    private String handleUnitName;

    private Long handleUnit;

    private LocalDateTime handleTimeLimit;

    private String handleExplain;

    private LocalDateTime updateTime;

    private Integer status;

    private String itemName;

    private Integer orgType;

    private Long itemId;

    /**
     * Pictures, videos and voice clips each have their own list of FileDetailDTO.
     */
    private List<FileDetailDTO> pic;

    private List<FileDetailDTO> video;

    private List<FileDetailDTO> voice;
}
