package com.valdanix.xiaoshan.river.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.xiaoshan.river.api.dto.request.standingBook.StandingBookAppRequest;
import com.valdanix.xiaoshan.river.api.dto.request.standingBook.StandingBookExcelRequest;
import com.valdanix.xiaoshan.river.api.dto.request.standingBook.StandingBookPageRequest;
import com.valdanix.xiaoshan.river.api.dto.request.standingBook.StandingBookSaveRequest;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.BookStandingExcelResponse;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.ProjectDetailInfo;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookAppPage;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookException;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookExceptionTotal;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookInfo;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookPage;
import com.valdanix.xiaoshan.river.application.dao.entity.StandingBook;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * 台账 服务类
 * </p>
 *
 */
public interface StandingBookService extends IService<StandingBook> {
  /**
   * 台账-年度事件列表
   */
  Page<StandingBookPage> selectPageList(StandingBookPageRequest request);
  /**
   * 编辑台账
   */
  Boolean editStandingBook(StandingBookSaveRequest request);

  /**
   * 台账工单详情
   * @param projectId
   * @param type  all:全部  2:超期
   * @return
   */
  ProjectDetailInfo standingBookDetail(Long projectId,String type);

  /**
   * 更新河长制项目的整治落实资金和投资成本
   *
   * @param projectId
   */
  Boolean updSolution(Long projectId);

  /**
   * 导出台账信息
   *
   * @param request
   * @return
   */
  List<BookStandingExcelResponse> standingBookList(StandingBookExcelRequest request);

  /**
   * 根据河道id查询对应台账信息（河道列表多个地址弹出功能模块）
   *
   * @param riverId
   * @param type  4需人工巡河   5责任人上报
   * @return
   */
  List<StandingBookInfo> getStandingBookInfo(Long riverId, String type);

  /**
   * @MethodName: exceptionStandingBook 河道异常台账查询（河道列表河道名称后面问号功能）
   * @Description:
   * * 河道名已在此页面展示">"类似的样式(鼠标移动至箭头样式字样后显示方框),方框中分四项,
   * * 分别为未解决的需人工巡河项目总数,未解决的责任人上报项目总数,
   * * 未解决的需人工巡河和责任人上报项目均为该河道下所有项目,
   * * 不在进行智能巡河和河长申报过滤,具体是将management、maintain查出,
   * * 括存疑需确认,已驳回  三个状态均会展示；点击方框中查看项目数,才会弹出项目列
   * * 表类似河道列表页面样式。
   * @Param: id
   * @Return: java.util.List<com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookException>
   **/
  List<StandingBookException> exceptionStandingBook(Long id);

  /**
   * APP台账列表
   * @param request
   * @return com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookAppPage>
   */
  Page<StandingBookAppPage> appPage(StandingBookAppRequest request);

    /**
     * @MethodName: exceptionStandingBookTotal
     * @Description: 异常台账页面总数展示信息
     * @Param: [riverId]
     * @Return: com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookExceptionTotal
     **/
    StandingBookExceptionTotal exceptionStandingBookTotal(Long riverId);

    /**
     * 导出pdf
     * @param riverId 河道Id
     * @param fileName
     * @param httpServletRequest
     * @param httpServletResponse
     */
    public void exportStandBook(long riverId, String fileName, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse);
}
