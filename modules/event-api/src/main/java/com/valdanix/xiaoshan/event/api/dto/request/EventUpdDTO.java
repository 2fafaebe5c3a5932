/*
 * Update request for an event, found by id: a new name and description, plus lists of picture,
 * video and voice entries as strings.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import java.util.List;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("EventUpdDTO")
public class EventUpdDTO {

    private Long id;

    private List<String> pic;

    private List<String> video;

    private List<String> voice;

    private String name;

    private String description;
}
