/*
 * Pairs an Integer id with a name. The id type matches belongDepartmentId in VideoTreeDTO.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.video;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * VideoDeptDTO
 */
@Data
@ApiModel(value = "VideoDeptDTO")
public class VideoDeptDTO {

    private Integer id;

    private String name;

}
