/*
 * Carries one record's full detail: attached files, the owning river by id and name, Integer type
 * and form codes with their names, address, remark and String coordinates.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.riverOutfall;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverOutfallDetailDTO
 */
@Data
@ApiModel(value = "RiverOutfallDetailDTO")
public class RiverOutfallDetailDTO {

    /**
     * file is a list of BusinessFileDTO entries and may hold several attachments.
     */
    private List<BusinessFileDTO> file;

    private String typeName;

    private String formName;

    private String riverName;

    private Long id;

    private String code;

    private String name;

    private Long riverId;

    private Integer type;

    private Integer form;

    private Double bopEl;

    private Double pipeDiameter;

    private String address;

    private String remark;

    private String latitude;

    private String longitude;

}
