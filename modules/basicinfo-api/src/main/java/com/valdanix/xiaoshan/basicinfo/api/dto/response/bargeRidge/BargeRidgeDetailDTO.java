/*
 * Detail view of a barge ridge with its files as a BusinessFileDTO list, the type as both code and
 * typeName, and the river as id and name.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.bargeRidge;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BargeRidgeDetailDTO
 */
@Data
@ApiModel(value = "BargeRidgeDetailDTO")
public class BargeRidgeDetailDTO {

    private List<BusinessFileDTO> file;

    private String typeName;

    private String riverName;

    private Long id;

    private String code;

    private String name;

    private Integer type;

    private Long riverId;

    private String address;

    private String remark;

}
