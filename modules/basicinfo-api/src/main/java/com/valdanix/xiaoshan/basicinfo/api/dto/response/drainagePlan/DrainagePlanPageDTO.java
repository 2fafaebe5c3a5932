/*
 * List row with exactly the fields of DrainagePlanDetailDTO: fileId, its BusinessFileDTO, id, name
 * and Integer enable flag.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.drainagePlan;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DrainagePlanPageDTO
 */
@Data
@ApiModel(value = "DrainagePlanPageDTO")
public class DrainagePlanPageDTO {

    private String fileId;

    private BusinessFileDTO file;

    private Long id;

    private String name;

    private Integer enable;

}
