package com.valdanix.xiaoshan.message.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.message.application.dao.entity.Msg;

import org.apache.ibatis.annotations.Param;

public interface MsgMapper extends BaseMapper<Msg> {

    /**
     * Marks every unread system message of the user as read.
     */
    int batchMarkRead(@Param("userId") Long userId);

    /**
     * Marks every unread real-time warning record of the user as read.
     */
    int batchMagRealMarkRead(@Param("userId") Long userId);
}
