/*
 * Represents one row of a paged list of these records, adding display names for the codes and a
 * picture count to the basic fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.river.fracturesurface;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverFractureSurfacePage
 */
@Data
@ApiModel(value = "RiverFractureSurfacePage")
public class RiverFractureSurfacePage {

    private String code;

    private String name;

    private Long riverId;

    private String riverName;

    private Integer waterLevel;

    private Integer type;

    private Long entityId;

    private Integer districtId;

    private String waterLevelName;

    private String typeName;

    /**
     * picNum is a separate Integer and is not computed from pictures, so it can differ from
     * pictures.size() unless the code that fills the bean sets both.
     */
    private Integer picNum;

    private String districtName;

    private List<CommonFileDTO> pictures;

    private String longitude;

    private String latitude;

}
