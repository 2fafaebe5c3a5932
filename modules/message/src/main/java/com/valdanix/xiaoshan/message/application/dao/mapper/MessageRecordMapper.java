/*
 * MyBatis-Plus mapper with BaseMapper's CRUD for MessageRecord rows; declares nothing more.
 */
package com.valdanix.xiaoshan.message.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.message.application.dao.entity.MessageRecord;

public interface MessageRecordMapper extends BaseMapper<MessageRecord> {
}
