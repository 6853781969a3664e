/*
 * REST endpoints under /module/dispatchlog for creating, deleting, updating, listing and reading
 * dispatch log records. Add, delete, update and get call the generic DefaultService on the
 * dispatch_log table directly. List goes through DispatchLogService so the named DispatchLogQuery
 * can apply its filters and time ranges. The Swagger annotations only document parameters and do
 * not enforce their required flags.
 */
package com.valsaria.commons.scheduler.dispatchlog.web;

import com.valsaria.commons.scheduler.dispatchlog.service.DispatchLog;
import com.valsaria.commons.scheduler.dispatchlog.service.DispatchLogService;
import com.goldgov.kduck.service.DefaultService;
import com.goldgov.kduck.service.Page;
import com.goldgov.kduck.service.ValueMap;
import com.goldgov.kduck.service.ValueMapList;
import com.goldgov.kduck.utils.RequestUtils;
import com.goldgov.kduck.web.json.JsonObject;
import com.goldgov.kduck.web.json.JsonPageObject;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@Api(tags = "调度日志管理")
@RestController
@RequestMapping(value = "/module/dispatchlog")
public class DispatchLogController {

    /**
     * Generic table service used for single-record writes and lookups by key.
     */
    @Autowired
    private DefaultService defaultService;
    /**
     * Used only for the filtered, paged list.
     */
    @Autowired
    private DispatchLogService dispatchlogService;


    /**
     * Inserts the bound DispatchLog as a new row, and answers SUCCESS whenever add returns without
     * throwing.
     */
    @PostMapping("/add")
    @ApiOperation(value = "新建")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "logId", value = "日志ID", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "createStartTime", value = "开始时间", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "createEndTime", value = "结束时间", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "data", value = "同步内容", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "resultState", value = "执行结果", required = true, paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "synState", value = "同步状态", required = true, paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "failReason", value = "失败原因", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "timingTaskId", value = "定时任务ID", required = true, paramType = "query", dataType = "String")
    })
    public JsonObject addDispatchLog(@ApiIgnore DispatchLog valueMap) {
        // TABLE_CODE ties the write to dispatch_log, the same entity the list query reads.
        defaultService.add(DispatchLogService.TABLE_CODE, valueMap);
        return JsonObject.SUCCESS;
    }

    /**
     * Deletes every row whose key is in ids; repeated ids parameters are collected into the array.
     */
    @DeleteMapping("/delete")
    @ApiOperation(value = "删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "日志ID", paramType = "query", required = true, allowMultiple = true)
    })
    public JsonObject deleteDispatchLog(String[] ids) {
        defaultService.delete(DispatchLogService.TABLE_CODE, ids);
        return JsonObject.SUCCESS;
    }

    /**
     * Updates the row identified by the record's key with the supplied fields, and answers SUCCESS
     * whenever update returns normally.
     */
    @PutMapping("/update")
    @ApiOperation(value = "修改")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "logId", value = "日志ID", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "createStartTime", value = "开始时间", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "createEndTime", value = "结束时间", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "data", value = "同步内容", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "resultState", value = "执行结果", required = true, paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "synState", value = "同步状态", required = true, paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "failReason", value = "失败原因", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "timingTaskId", value = "定时任务ID", required = true, paramType = "query", dataType = "String")
    })
    public JsonObject updateDispatchLog(@ApiIgnore DispatchLog valueMap) {
        defaultService.update(DispatchLogService.TABLE_CODE, valueMap);
        return JsonObject.SUCCESS;
    }

    /**
     * Sends all raw request parameters to the list query, not just the documented ones, and
     * returns the rows together with the Page.
     */
    @GetMapping("/list")
    @ApiOperation(value = "查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "logId", value = "日志ID", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "createStartTime", value = "开始时间", paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "createEndTime", value = "结束时间", paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "data", value = "同步内容", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "resultState", value = "执行结果", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "synState", value = "同步状态", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "failReason", value = "失败原因", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "timingTaskId", value = "定时任务ID", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "pageSize", value = "每页数量", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "currentPage", value = "页码", paramType = "query", dataType = "int")
    })
    public JsonObject listDispatchLog(@ApiIgnore Page page, @ApiIgnore HttpServletRequest request) {
        // Here createStartTime and createEndTime are expected as "from,to" pairs, because
        // DispatchLogQuery splits them on a comma.
        ValueMapList result = dispatchlogService.listDispatchLog(RequestUtils.getParameterMap(request), page);
        // JsonPageObject joins the page settings and the result list into one paged response.
        return new JsonPageObject(page, result);
    }

    /**
     * Reads one record by its key and returns it as the response data.
     */
    @GetMapping("/get")
    @ApiOperation(value = "查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "logId", value = "日志ID", required = true, paramType = "query")
    })
    public JsonObject getDispatchLog(String logId) {
        // The id is used as the table key, and the result is returned as a plain ValueMap rather
        // than a DispatchLog.
        ValueMap valueMap = defaultService.get(DispatchLogService.TABLE_CODE, logId);
        return new JsonObject(valueMap);
    }
}
