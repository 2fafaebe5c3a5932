/*
 * Payload for saving a patrol record: patrol id, summary, a list of problem ids, an operate code
 * and lists of picture, video and voice paths.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class PatrolRecordSaveDTO {
    private Integer type;
    private Long patrolId;
    private String summary;
    /**
     * Each list field defaults to null rather than an empty list until it is set.
     */
    private List<Long> problemId;
    private Integer operate;
    private List<String> pic;
    private List<String> video;
    private List<String> voice;
    private Long id;
}
