package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class EventWebListInfo {
    private String itemName;
    private List<FileInfo> pic;
    private List<FileInfo> video;
    private List<FileInfo> voice;
}
