/*
 * Web version of an event row with the fields of EventListInfo, except that pictures, videos and
 * voice clips are FileInfo lists carrying preview URLs.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDateTime;

import java.util.List;

import lombok.Data;

@Data
public class EventWebListInfo {
    private String itemName;
    /**
     * Lombok's equals and hashCode include these lists, so two rows differ whenever their
     * attachments differ.
     */
    private List<FileInfo> pic;
    private List<FileInfo> video;
    private List<FileInfo> voice;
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
    private Integer orgType;
    private Long itemId;
}
