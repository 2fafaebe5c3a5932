package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.util.List;

import lombok.Data;

@Data
public class OutfallReportRecordSaveReq {
    private Long riverId;
    private List<String> picIds;
    private List<String> videoIds;
}
