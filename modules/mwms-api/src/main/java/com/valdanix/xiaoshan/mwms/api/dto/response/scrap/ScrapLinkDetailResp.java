/*
 * Pairs a scrap application's info with a list of ScrapLinkResp entries.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.scrap;

import java.util.List;
import lombok.Data;

@Data
public class ScrapLinkDetailResp {

    private ScrapApplyInfoResp info;

    private List<ScrapLinkResp> links;
}
