package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * OrgPage
 */
@Data
@ApiModel(value = "OrgPage")
public class OrgPage {

    private String typeName;

}
