package com.valdanix.xiaoshan.basicinfo.api.dto.response.notice;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * NoticeDTO
 */
@Data
@ApiModel(value = "NoticeDTO")
public class NoticeDTO {

    private String entityTypeName;

    private Integer entityType;

}
