/*
 * Exposes the generic MyBatis-Plus CRUD operations for WatersideDeckPic rows through
 * WatersideDeckPicService and adds no methods of its own.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WatersideDeckPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.WatersideDeckPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.WatersideDeckPicService;

import org.springframework.stereotype.Service;

@Service
public class WatersideDeckPicServiceImpl extends ServiceImpl<WatersideDeckPicMapper, WatersideDeckPic> implements WatersideDeckPicService {
}
