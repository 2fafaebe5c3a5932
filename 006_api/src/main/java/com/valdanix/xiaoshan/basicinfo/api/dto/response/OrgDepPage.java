package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * OrgDepPage
 */
@Data
@ApiModel(value = "OrgDepPage")
public class OrgDepPage {

}
