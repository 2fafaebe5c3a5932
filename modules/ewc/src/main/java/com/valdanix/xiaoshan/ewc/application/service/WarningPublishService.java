/*
 * Declares warning-publish operations over the IService CRUD: save returning the new id, paged and
 * listed queries, delete and detail by id, and publishWarning.
 */
package com.valdanix.xiaoshan.ewc.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningPublish;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.ewc.api.dto.WarningPublishDTO;
import com.valdanix.xiaoshan.ewc.api.dto.WarningPublishListRequest;
import com.valdanix.xiaoshan.ewc.api.dto.WarningPublishPageRequest;

import java.util.List;

/**
 * <p>
 * 预警发布 服务类
 * </p>
 *
 */
public interface WarningPublishService extends IService<WarningPublish> {

    Long save(WarningPublishDTO req);

    Page<WarningPublishDTO> page(WarningPublishPageRequest req);

    Boolean delete(Long id);

    WarningPublishDTO detail(Long id);

    /**
     * Returns void, so a caller learns of a failure only through an exception; it takes the entity
     * and its type, a message level and the content.
     */
    void publishWarning(Long entityId, Integer entityType, Integer msgLevel, String content);

    List<WarningPublishDTO> list(WarningPublishListRequest req);

}
