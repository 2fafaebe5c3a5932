/*
 * List row for an aerial map holding a raw fileId and a BusinessFileDTO, plus creator id and name,
 * remark, river id and creation time.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.aerialMap;

import java.time.LocalDateTime;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * AerialMapPageDTO
 */
@Data
@ApiModel(value = "AerialMapPageDTO")
public class AerialMapPageDTO {

    private String fileId;

    private Long createId;

    private BusinessFileDTO file;

    private String creator;

    private Long id;

    private String name;

    private String remark;

    private Long riverId;

    private LocalDateTime createTime;

}
