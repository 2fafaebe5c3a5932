package com.valdanix.xiaoshan.basicinfo.api.dto.response.division;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DivisionCommunityPageDTO
 */
@Data
@ApiModel(value = "DivisionCommunityPageDTO")
public class DivisionCommunityPageDTO {

    private String communityName;

    private Long townId;

}
