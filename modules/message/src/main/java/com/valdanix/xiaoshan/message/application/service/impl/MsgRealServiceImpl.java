/*
 * Spring service for MsgReal records. It takes all of its CRUD methods from MyBatis-Plus
 * ServiceImpl over MsgRealMapper and adds none of its own.
 */
package com.valdanix.xiaoshan.message.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.message.application.dao.entity.MsgReal;
import com.valdanix.xiaoshan.message.application.dao.mapper.MsgRealMapper;
import com.valdanix.xiaoshan.message.application.service.MsgRealService;

import org.springframework.stereotype.Service;

@Service
public class MsgRealServiceImpl extends ServiceImpl<MsgRealMapper, MsgReal> implements MsgRealService {


}
