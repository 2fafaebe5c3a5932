/*
 * Token string paired with an expiry time held as a Long.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * MapTokenDTO
 */
@Data
@ApiModel(value = "MapTokenDTO")
public class MapTokenDTO {

    private String token;

    private Long expireTime;

}
