/*
 * List row for barge ridges carrying a pic string and a BusinessFileDTO list, the type as code and
 * name, and the river as id and name.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.bargeRidge;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BargeRidgePageDTO
 */
@Data
@ApiModel(value = "BargeRidgePageDTO")
public class BargeRidgePageDTO {

    private String pic;

    private List<BusinessFileDTO> file;

    private Integer type;

    private String typeName;

    private Long id;

    private String code;

    private String name;

    private Long riverId;

    private String riverName;

}
