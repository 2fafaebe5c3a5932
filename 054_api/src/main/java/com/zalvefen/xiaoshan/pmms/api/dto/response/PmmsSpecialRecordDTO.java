package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class PmmsSpecialRecordDTO {
    private Integer eventNum;
    private Long orgId;
    private String orgName;
    private String userName;
    private Long duration;
    private Double mileage;
    private List<Point> trail;
    private String code;
}
