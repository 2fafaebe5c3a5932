package com.valdanix.xiaoshan.mwms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckList;

/**
 * <p>
 * 物料质检表 Mapper 接口
 * </p>
 *
 */
public interface MaterialCheckListMapper extends BaseMapper<MaterialCheckList> {

}
