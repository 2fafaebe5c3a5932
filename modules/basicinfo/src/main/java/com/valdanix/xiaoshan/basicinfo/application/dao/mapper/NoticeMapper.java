/*
 * Mapper for notice recipient records: BaseMapper CRUD plus a list of NoticeDTO per entity and a
 * single NoticeDTO by id.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.notice.NoticeDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Notice;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 通知人员 Mapper 接口
 * </p>
 *
 */
public interface NoticeMapper extends BaseMapper<Notice> {

    /**
     * The entity type and entity id are bound under those names.
     */
    List<NoticeDTO> listObjects(@Param("entityType") Integer entityType, @Param("entityId") Long entityId);

    /**
     * This method has a single unannotated argument, so the statement may refer to it by any name.
     */
    NoticeDTO detail(Long id);
}
