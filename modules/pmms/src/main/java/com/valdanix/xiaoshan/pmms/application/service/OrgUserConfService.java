/*
 * Declares the service for organization user threshold settings over MyBatis-Plus IService, with
 * one update call and one list call.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.response.OrgUserConfListDTO;
import com.valdanix.xiaoshan.event.api.dto.request.OrgUserConfDTO;
import com.valdanix.xiaoshan.pmms.application.dao.entity.OrgUserConf;

import java.util.List;

/**
 * <p>
 * 组织用户阈值设置 服务类
 * </p>
 */
public interface OrgUserConfService extends IService<OrgUserConf> {

    /**
     * 更新数据
     * @param confDTO
     * @return
     */
    Boolean updateData(OrgUserConfDTO confDTO);

    /**
     * Takes no filter, so the whole list comes back in one call.
     */
    List<OrgUserConfListDTO> getDataList();
}
