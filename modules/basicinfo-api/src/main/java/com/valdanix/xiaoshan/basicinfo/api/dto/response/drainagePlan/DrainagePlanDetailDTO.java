/*
 * Drainage plan detail with id, name, Integer enable flag, and its file as both a fileId string
 * and a BusinessFileDTO; same fields as DrainagePlanPageDTO.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.drainagePlan;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DrainagePlanDetailDTO
 */
@Data
@ApiModel(value = "DrainagePlanDetailDTO")
public class DrainagePlanDetailDTO {

    private BusinessFileDTO file;

    private Long id;

    private String name;

    private String fileId;

    private Integer enable;

}
