/*
 * Patrol record form: summary, status, problem list, and attached pictures, videos and voice files
 * as FileDetailDTO lists.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import java.util.List;

import lombok.Data;

@Data
public class RecordInfoDTO {
    private List<ProblemInfo> problemList;
    private List<FileDetailDTO> pic;
    private List<FileDetailDTO> video;
    private List<FileDetailDTO> voice;
    private Long id;
    private String summary;
    private Integer status;
}
