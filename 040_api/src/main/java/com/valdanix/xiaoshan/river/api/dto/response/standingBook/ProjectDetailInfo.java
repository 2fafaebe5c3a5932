package com.valdanix.xiaoshan.river.api.dto.response.standingBook;

import java.util.List;
import lombok.Data;

@Data
public class ProjectDetailInfo {

    private Long id;

    private com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectDetail info;

    private Integer status;

    private String statusName;

    private Integer linkType;

    private String linkName;

    private List<com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookInfo> detail;
}
