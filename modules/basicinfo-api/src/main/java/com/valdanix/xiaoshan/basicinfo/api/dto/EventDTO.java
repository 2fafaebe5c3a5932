package com.valdanix.xiaoshan.basicinfo.api.dto;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * EventDTO
 */
@Data
@ApiModel(value = "EventDTO")
public class EventDTO {

}
