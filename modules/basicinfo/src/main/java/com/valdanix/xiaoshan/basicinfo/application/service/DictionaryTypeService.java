/*
 * Maintains dictionary types through DTOs, with save, delete by id and a paged search.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryTypeDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryTypeSearchDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.DictionaryType;

/**
 * <p>
 * 字典类型表 服务类
 * </p>
 *
 */
public interface DictionaryTypeService extends IService<DictionaryType> {

    /**
     * Overloads IService.save(T): passing a DictionaryType entity picks the inherited method, and
     * passing a DictionaryTypeDTO picks this one.
     */
    DictionaryTypeDTO save(DictionaryTypeDTO dto);

    Boolean delete(Long id);

    Page<DictionaryTypeDTO>  page(DictionaryTypeSearchDTO dto);
}
