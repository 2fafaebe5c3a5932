/*
 * Saves one item's report for a LocalDate, with content entries that reuse the response type
 * MaintainContentDTO.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import com.zalvefen.xiaoshan.pmms.api.dto.response.MaintainContentDTO;

import java.time.LocalDate;
import java.util.List;

import lombok.Data;

@Data
public class ReportRecordSaveReq {
    private Long itemId;
    private LocalDate reportDate;
    /**
     * Each entry pairs a content id and name with its entered value as text.
     */
    private List<MaintainContentDTO> contents;
}
