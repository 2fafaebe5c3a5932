/*
 * MyBatis-Plus mapper for StandingBook rows that adds a paged query for StandingBookPageRequest,
 * an app paged query for StandingBookAppRequest, an export list and two updates. Both paged
 * methods take an unnamed Page first, which MyBatis-Plus recognises by type, and return it filled
 * with response rows.
 */
package com.valdanix.xiaoshan.river.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.river.api.dto.request.standingBook.StandingBookAppRequest;
import com.valdanix.xiaoshan.river.api.dto.request.standingBook.StandingBookExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.request.standingBook.StandingBookPageRequest;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.BookStandingExcelResponse;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookAppPage;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookPage;
import com.valdanix.xiaoshan.river.application.dao.entity.StandingBook;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 挂账台账表 Mapper 接口
 * </p>
 */
public interface StandingBookMapper extends BaseMapper<StandingBook> {

    Page<StandingBookPage> selectPageList(Page standingBookRequestPage, @Param("req") StandingBookPageRequest req);

    /**
     * Only the record id is passed, so the caller does not supply the value this update writes.
     */
    int updSolution(@Param("id") Long id);

    List<BookStandingExcelResponse> standingBookList(@Param("operate") Integer operate,
                                                     @Param("list") List<Long> list,
                                                     @Param("req") StandingBookExcelRequest req);

    Page<StandingBookAppPage> selectAppPage(Page standingBookAppRequestPage, @Param("req") StandingBookAppRequest req);

    /**
     * standingBookDate is passed as a String, so its format must match what the statement compares
     * against. isSigned is applied to the row that matches both projectId and that date.
     */
    int updSigned(@Param("isSigned") Integer isSigned,@Param("projectId")  Long projectId,@Param("standingBookDate")  String standingBookDate);
}
