/*
 * Does not extend IService; it only yields one OwnDeskDTO summary.
 */
package com.valdanix.xiaoshan.mwms.application.service;

import com.valdanix.xiaoshan.mwms.api.dto.response.OwnDeskDTO;

public interface OwnDeskService {

    OwnDeskDTO ownDeskTotal();

}
