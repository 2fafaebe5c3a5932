/*
 * Empty data class: it declares no fields, so instances carry no data.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.outStock;

import lombok.Data;

@Data
public class ReturnMaterialPage {

}
