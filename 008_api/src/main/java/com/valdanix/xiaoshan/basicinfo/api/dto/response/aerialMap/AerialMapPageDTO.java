package com.valdanix.xiaoshan.basicinfo.api.dto.response.aerialMap;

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

}
