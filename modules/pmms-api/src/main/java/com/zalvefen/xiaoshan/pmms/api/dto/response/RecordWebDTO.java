/*
 * Same record shape as RecordInfoDTO, but the attachments are FileInfo lists rather than
 * FileDetailDTO lists.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class RecordWebDTO {
    private List<FileInfo> pic;
    private List<FileInfo> video;
    private List<FileInfo> voice;
    private List<ProblemInfo> problemList;
    private Long id;
    private String summary;
    private Integer status;
}
