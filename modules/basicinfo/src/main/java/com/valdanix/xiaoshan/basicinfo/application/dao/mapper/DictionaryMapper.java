/*
 * Mapper for dictionary entries: BaseMapper CRUD plus a lookup by dictionary type code.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Dictionary;

import java.util.List;

/**
 * <p>
 * 字典 Mapper 接口
 * </p>
 *
 */
public interface DictionaryMapper extends BaseMapper<Dictionary> {

    /**
     * This method has a single unannotated parameter, so MyBatis lets the statement refer to the
     * code by any name.
     */
    List<Dictionary> selectByDicTypeCode(String dicTypeCode);
}
