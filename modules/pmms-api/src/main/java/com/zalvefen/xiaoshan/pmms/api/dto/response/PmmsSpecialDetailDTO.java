/*
 * Detail of one item: its patrol status and entity type. Records are split into separate maintain,
 * patrol and supervision lists, alongside a general records list.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class PmmsSpecialDetailDTO {
    private List<PmmsSpecialRecordDTO> records;
    private List<PmmsSpecialRecordDTO> maintainRecords;
    private List<PmmsSpecialRecordDTO> patrolRecords;
    private List<PmmsSpecialRecordDTO> supervisionRecords;
    private Integer type;
    private Integer patrolStatus;
    private Long itemId;
    private String itemName;
    private Integer entityType;
    private String entityTypeName;
}
