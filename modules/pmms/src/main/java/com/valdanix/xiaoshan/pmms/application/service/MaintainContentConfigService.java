/*
 * Declares the maintenance content configuration service over the MyBatis-Plus IService. Adding
 * and updating are separate calls that take the same save request; it also offers batch deletion
 * by id list and a detail lookup.
 */
package com.valdanix.xiaoshan.pmms.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalvefen.xiaoshan.pmms.api.dto.request.MaintainContentConfigSaveReq;
import com.zalvefen.xiaoshan.pmms.api.dto.response.MaintainContentConfigDTO;
import com.valdanix.xiaoshan.pmms.application.dao.entity.MaintainContentConfig;

import java.util.List;

/**
 * <p>
 * 保养表 服务类
 * </p>
 */
public interface MaintainContentConfigService extends IService<MaintainContentConfig> {

    boolean add(MaintainContentConfigSaveReq maintainContentConfigSaveReq);

    boolean update(MaintainContentConfigSaveReq maintainContentConfigSaveReq);

    boolean del(List<Long> configIds);

    MaintainContentConfigDTO detail(long configId);
}
