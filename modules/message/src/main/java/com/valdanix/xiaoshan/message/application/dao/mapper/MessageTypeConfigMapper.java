/*
 * MyBatis-Plus mapper with BaseMapper's CRUD for MessageTypeConfig rows; declares nothing more of
 * its own.
 */
package com.valdanix.xiaoshan.message.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.message.application.dao.entity.MessageTypeConfig;

public interface MessageTypeConfigMapper extends BaseMapper<MessageTypeConfig> {
}
