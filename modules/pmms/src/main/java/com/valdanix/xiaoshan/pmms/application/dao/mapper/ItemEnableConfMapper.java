/*
 * MyBatis-Plus mapper for ItemEnableConf rows, relying only on inherited BaseMapper operations.
 */
package com.valdanix.xiaoshan.pmms.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.pmms.application.dao.entity.ItemEnableConf;

public interface ItemEnableConfMapper extends BaseMapper<ItemEnableConf> {
}
