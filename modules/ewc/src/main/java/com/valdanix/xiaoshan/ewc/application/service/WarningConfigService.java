package com.valdanix.xiaoshan.ewc.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.ewc.api.dto.req.WarningConfigReq;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.ewc.api.dto.vo.WarningConfigVo;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfig;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningConfigItem;

import java.util.List;

/**
 * <p>
 * 预警配置表 服务类
 * </p>
 *
 */
public interface WarningConfigService extends IService<WarningConfig> {

    boolean del(List<Long> ids);

    boolean add(WarningConfigVo warningConfigVo);

    boolean update(WarningConfigVo warningConfigVo);

    /**
     * Lists configs filtered by name, entity type and warning type.
     */
    List<WarningConfigVo> list(String name, Integer entityType, int warningType);

    WarningConfigVo detail(long id);

    /**
     * Looks up the config item for one item entity under the given warning type and warning item.
     */
    WarningConfigItem getItemInfo(Long itemEntityId, Integer warningType, Integer warningItem);

    Page<WarningConfigVo> getPage(WarningConfigReq req);
}
