package com.zalvefen.xiaoshan.pmms.api.dto.request;

import java.util.List;
import lombok.Data;

@Data
public class AssessmentRecordSave {
    private List<String> pic;
    private List<String> video;
    private Long id;
    private Integer assessmentSource;
    private Long eventId;
    private String orgName;
}
