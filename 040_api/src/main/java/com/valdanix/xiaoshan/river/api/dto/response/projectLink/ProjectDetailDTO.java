package com.valdanix.xiaoshan.river.api.dto.response.projectLink;

import lombok.Data;

@Data
public class ProjectDetailDTO {

    private Long id;
}
