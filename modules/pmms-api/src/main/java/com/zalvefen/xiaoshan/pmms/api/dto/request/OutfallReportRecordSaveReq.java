/*
 * Outfall report for a river: river id, outfall name, report time, and lists of picture and video
 * ids.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
public class OutfallReportRecordSaveReq {
    private Long riverId;
    private String outfallName;
    private LocalDateTime reportTime;
    private List<String> picIds;
    private List<String> videoIds;
}
