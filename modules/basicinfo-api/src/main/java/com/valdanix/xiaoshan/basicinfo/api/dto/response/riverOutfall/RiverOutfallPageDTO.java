/*
 * Represents one row of a paged list of these records. It has the same codes and names as the
 * detail DTO but no address, remark or coordinates.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.riverOutfall;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverOutfallPageDTO
 */
@Data
@ApiModel(value = "RiverOutfallPageDTO")
public class RiverOutfallPageDTO {

    /**
     * pic is a single String kept beside the file list, and the class does not derive one from the
     * other.
     */
    private String pic;

    private List<BusinessFileDTO> file;

    private Integer type;

    private Integer form;

    private String typeName;

    private String formName;

    private Long id;

    private String code;

    private String name;

    private Long riverId;

    private String riverName;

    private Double pipeDiameter;

    private Double bopEl;

}
