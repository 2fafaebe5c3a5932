/*
 * Represents one row of a paged list, with department and related-entity references and the
 * entry's pictures.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.videoConfig;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ServVideoPageDTO
 */
@Data
@ApiModel(value = "ServVideoPageDTO")
public class ServVideoPageDTO {

    /**
     * picIds is a single String here, unlike the List<String> picIds of other DTOs, and it sits
     * beside the pic list.
     */
    private String picIds;

    private List<BusinessFileDTO> pic;

    private Long pumpGateId;

    private String pumpGateName;

    private String name;

    private Integer belongDepartment;

    private String type;

    private Integer relateEntityType;

    private String belongDepartmentName;

    private Long entityId;

    private String code;

}
