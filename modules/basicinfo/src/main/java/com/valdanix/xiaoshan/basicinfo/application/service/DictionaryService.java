/*
 * Adds one lookup to IService CRUD for Dictionary: entries fetched by a dictionary type code
 * string.
 */
package com.valdanix.xiaoshan.basicinfo.application.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.basicinfo.api.dto.DictionaryDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Dictionary;

import java.util.List;

/**
 * <p>
 * 字典表 服务类
 * </p>
 *
 */
public interface DictionaryService extends IService<Dictionary> {

    List<DictionaryDTO> listByDicTypeCode(String code);

}
