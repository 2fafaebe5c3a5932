/*
 * Detail view of an aerial map: one file, creator and creation time, name, remark, and the river
 * by id and name.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.aerialMap;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * AerialMapDetailDTO
 */
@Data
@ApiModel(value = "AerialMapDetailDTO")
public class AerialMapDetailDTO {

    private LocalDateTime createTime;

    private String creator;

    /**
     * Uses CommonFileDTO, whereas AerialMapPageDTO uses BusinessFileDTO.
     */
    private CommonFileDTO file;

    private Long id;

    private String name;

    private String remark;

    private Long riverId;

    private String riverName;

}
