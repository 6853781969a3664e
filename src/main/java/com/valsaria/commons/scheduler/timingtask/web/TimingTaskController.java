/*
 * Serves HTTP endpoints under /module/timingtask that add, delete, update, list, fetch and change
 * the state of timing-task rows in the TIMING_TASK table. Writes and single reads go straight
 * through DefaultService with the table name, while listing goes through TimingTaskService and its
 * query. Deleting and changing state publish a TaskModifyEvent carrying the affected TimingTask
 * through the ApplicationContext that Spring passes to setApplicationContext. Adding and the
 * general update publish no event.
 */
package com.valsaria.commons.scheduler.timingtask.web;

import com.valsaria.commons.scheduler.TaskState;
import com.valsaria.commons.scheduler.constant.SchedulerConstants;
import com.valsaria.commons.scheduler.event.TaskModifyEvent;
import com.valsaria.commons.scheduler.timingtask.service.TimingTask;
import com.valsaria.commons.scheduler.timingtask.service.TimingTaskService;
import com.goldgov.kduck.service.DefaultService;
import com.goldgov.kduck.service.Page;
import com.goldgov.kduck.service.ValueMap;
import com.goldgov.kduck.service.ValueMapList;
import com.goldgov.kduck.utils.RequestUtils;
import com.goldgov.kduck.web.annotation.ModelOperate;
import com.goldgov.kduck.web.annotation.ModelResource;
import com.goldgov.kduck.web.json.JsonObject;
import com.goldgov.kduck.web.json.JsonPageObject;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * The class is ApplicationContextAware only to obtain the context, which it uses solely to publish
 * TaskModifyEvent.
 */
@Api(tags = "定时任务管理")
@RestController
@RequestMapping("/module/timingtask")
@ModelResource("定时任务管理")
public class TimingTaskController implements ApplicationContextAware {

    /**
     * Generic table access; every call on it names the TIMING_TASK table explicitly.
     */
    @Autowired
    private DefaultService defaultService;

    /**
     * Used only by the list endpoint.
     */
    @Autowired
    private TimingTaskService timingTaskService;

    /**
     * Set by Spring through setApplicationContext; read only when delete and updateState publish
     * events.
     */
    private ApplicationContext applicationContext;

    @PostMapping(value = "/add")
    @ApiOperation(value = "新建任务，状态为草稿")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "taskName", value = "任务名称", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskCode", value = "任务编码", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskType", value = "任务类型", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "interfaceClass", value = "接口类", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskCron", value = "任务执行规则", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskDescription", value = "任务描述", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "abnormalAlarmMail", value = "告警邮件", required = true, paramType = "query", dataType = "String"),
    })
    @ModelOperate
    public JsonObject addTimingTask(@ApiIgnore TimingTask valueMap){
        // Every new task starts as DRAFT, and TimingTaskService.listOpenTask selects only OPEN
        // tasks. A new task is therefore not picked up until updateState sets it to OPEN.
        valueMap.setState(TaskState.DRAFT.toString());
        // The active flag is always set here, so this endpoint cannot create an inactive task.
        valueMap.setActiveState(SchedulerConstants.ACTIVE_STATE_Y);
        // These are two separate Date objects, so the creation and operation times can differ by a
        // millisecond.
        valueMap.setCreateDate(new Date());
        valueMap.setOperateTime(new Date());
        // The operator id is overwritten with an empty string, whatever the request sent.
        valueMap.setOperateUserId("");
        // No TaskModifyEvent is published for a new task.
        defaultService.add("TIMING_TASK", valueMap);
        return JsonObject.SUCCESS;
    }


    @DeleteMapping("/delete")
    @ApiOperation(value = "删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "主键", paramType = "query", required = true, allowMultiple = true),
    })
    @ModelOperate
    public JsonObject deleteTimingTask(String[] ids) {
        // Rows are read before the delete because the events need the full task data, which is no
        // longer in the table afterwards.
        List<TimingTask> tasks = new ArrayList<>();
        for (String id : ids) {
            ValueMap valueMap = defaultService.get("TIMING_TASK", id);
            // An id with no row is skipped here and gets no event, but it is still passed to
            // delete. Duplicate ids produce duplicate events.
            if (valueMap != null) {
                tasks.add(new TimingTask(valueMap));
            }
        }
        // A single delete call removes all the given ids.
        defaultService.delete("TIMING_TASK", ids);
        //删除任务事件
        for (TimingTask task : tasks) {
            // One DELETE event is published per task that existed, and only after the delete call
            // has returned.
            applicationContext.publishEvent(new TaskModifyEvent(TaskModifyEvent.ModifyMode.DELETE, task));
        }
        return JsonObject.SUCCESS;
    }


    @PutMapping(value = "/update")
    @ApiOperation(value = "修改")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "timingTaskId", value = "主键", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskName", value = "任务名称", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskCode", value = "任务编码", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskType", value = "任务类型", required = true, paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "interfaceClass", value = "接口类", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskCron", value = "任务执行规则", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "state", value = "任务状态", required = true, paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "taskDescription", value = "任务描述", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "activeState", value = "活动状态", required = true, paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "abnormalAlarmMail", value = "告警邮件", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "createDate", value = "创建时间", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "operateUserId", value = "操作人", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "operateTime", value = "操作时间", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "lastExecuteDate", value = "最后执行时间", required = true, paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "lastExecuteState", value = "最后执行状态", required = true, paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "nextExecuteDate", value = "下次执行时间", required = true, paramType = "query", dataType = "Date")
    })
    @ModelOperate
    public JsonObject updateTimingTask(@ApiIgnore TimingTask valueMap) {
        // The bound TimingTask is written as given and no event is published. A cron or state
        // changed through this endpoint is therefore not announced to listeners, unlike a change
        // made through updateState.
        defaultService.update("TIMING_TASK", valueMap);
        return JsonObject.SUCCESS;
    }

    @GetMapping("/list")
    @ApiOperation(value = "查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "timingTaskId", value = "主键", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskName", value = "任务名称", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskCode", value = "任务编码", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskType", value = "任务类型", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "interfaceClass", value = "接口类", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "taskCron", value = "任务执行规则", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "state", value = "任务状态", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "taskDescription", value = "任务描述", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "activeState", value = "活动状态", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "abnormalAlarmMail", value = "告警邮件", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "createDate", value = "创建时间", paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "operateUserId", value = "操作人", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "operateTime", value = "操作时间", paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "lastExecuteDate", value = "最后执行时间", paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "lastExecuteState", value = "最后执行状态", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "nextExecuteDate", value = "下次执行时间", paramType = "query", dataType = "Date"),
            @ApiImplicitParam(name = "pageSize", value = "每页数量", paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "currentPage", value = "页码", paramType = "query", dataType = "int")
    })
    @ModelOperate
    public JsonObject listTimingTask(@ApiIgnore Page page, @ApiIgnore HttpServletRequest request) {
        // Every request parameter, the paging ones included, goes into the filter map. The Page
        // object is bound separately from the request.
        ValueMapList result = timingTaskService.listTimingTask(RequestUtils.getParameterMap(request), page);
        // The response combines the page object with the returned rows.
        return new JsonPageObject(page, result);
    }

    @GetMapping("/get")
    @ApiOperation(value = "查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "timingTaskId", value = "主键", required = true, paramType = "query"),
    })
    @ModelOperate
    public JsonObject getTimingTask(String timingTaskId) {
        // Returns the raw row map rather than a TimingTask.
        ValueMap valueMap = defaultService.get("TIMING_TASK", timingTaskId);
        return new JsonObject(valueMap);
    }



    /**
     * Spring binds the state parameter to TaskState by constant name, so an unknown name fails
     * binding before the method runs.
     */
    @PutMapping(value = "/updateState")
    @ApiOperation(value = "更新任务状态")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "timingTaskId", value = "任务ID", paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "state", value = "任务状态", paramType = "query", dataType = "String")
    })
    public JsonObject updateTimingTaskState(String timingTaskId, TaskState state) {
        // The whole row is loaded so that both the write and the event carry every field, not only
        // the new state.
        ValueMap valueMap = defaultService.get("TIMING_TASK", timingTaskId);
        TimingTask timingTask = new TimingTask(valueMap);
        // The state is stored as the enum's toString, the same form that listOpenTask compares
        // with TaskState.OPEN.toString().
        timingTask.setState(state.toString());
        // The write comes before the event, so the event is published only if update returns
        // without throwing.
        defaultService.update("TIMING_TASK", timingTask);
        //改状态事件
        applicationContext.publishEvent(new TaskModifyEvent(TaskModifyEvent.ModifyMode.UPDATE, timingTask));

        return JsonObject.SUCCESS;

    }

    /**
     * 将Spring的ApplicationContext上下文对象暴露给Bean
     *
     * @param applicationContext
     * @throws BeansException
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Spring calls this during bean initialization, before the controller serves requests.
        this.applicationContext = applicationContext;
    }
}
