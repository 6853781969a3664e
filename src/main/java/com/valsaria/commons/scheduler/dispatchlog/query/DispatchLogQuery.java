/*
 * Builds the "listDispatchLog" query over the dispatch_log entity, with filters bound to named
 * entries of paramMap and rows ordered newest start time first. Each time filter arrives as one
 * comma-separated "from,to" string, which createQuery splits into two Date bounds before the SQL
 * is built.
 */
package com.valsaria.commons.scheduler.dispatchlog.query;

import com.goldgov.kduck.dao.definition.BeanDefDepository;
import com.goldgov.kduck.dao.query.QueryCreator;
import com.goldgov.kduck.dao.query.QuerySupport;
import com.goldgov.kduck.dao.sqlbuilder.ConditionBuilder;
import com.goldgov.kduck.dao.sqlbuilder.SelectBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class DispatchLogQuery implements QueryCreator {

    @Override
    public String queryCode() {
        return "listDispatchLog";
    }

    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @Override
    public QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository) {

        // A value "a,b" becomes createStartTimeS = new Date(a) and createStartTimeE = new Date(b)
        // through the Date(String) parser; a value without a comma throws
        // ArrayIndexOutOfBoundsException.
        if(paramMap.get("createStartTime")!=null&&!"".equals(paramMap.get("createStartTime"))){
            String[] str = paramMap.get("createStartTime").toString().split(",");
            paramMap.put("createStartTimeS", new Date(str[0]));
            paramMap.put("createStartTimeE", new Date(str[1]));
        }
        if(paramMap.get("createEndTime")!=null&&!"".equals(paramMap.get("createEndTime"))){
            String[] str = paramMap.get("createEndTime").toString().split(",");
            paramMap.put("createEndTimeS", new Date(str[0]));
            paramMap.put("createEndTimeE", new Date(str[1]));
        }

        // The derived keys must be in paramMap before SelectBuilder is created, because the
        // conditions below refer to them by name.
        SelectBuilder sqlBuilder = new SelectBuilder(depository.getEntityDef("dispatch_log"), paramMap);
        // Each time column gets a >= and a <= bound, data and failReason match by containment, and
        // the other fields match by equality.
        sqlBuilder.where()
                .and("LOG_ID", ConditionBuilder.ConditionType.EQUALS,"logId")
                .and("CREATE_START_TIME", ConditionBuilder.ConditionType.GREATER_OR_EQUALS,"createStartTimeS" )
                .and("CREATE_START_TIME", ConditionBuilder.ConditionType.LESS_OR_EQUALS,"createStartTimeE" )
                .and("CREATE_END_TIME", ConditionBuilder.ConditionType.GREATER_OR_EQUALS,"createEndTimeS" )
                .and("CREATE_END_TIME", ConditionBuilder.ConditionType.LESS_OR_EQUALS,"createEndTimeE" )
                .and("DATA", ConditionBuilder.ConditionType.CONTAINS,"data" )
                .and("RESULT_STATE", ConditionBuilder.ConditionType.EQUALS,"resultState" )
                .and("SYN_STATE", ConditionBuilder.ConditionType.EQUALS,"synState" )
                .and("FAIL_REASON", ConditionBuilder.ConditionType.CONTAINS,"failReason" )
                .and("TIMING_TASK_ID", ConditionBuilder.ConditionType.EQUALS,"timingTaskId" )



                .orderBy()
                .desc("CREATE_START_TIME");
        return sqlBuilder.build();
    }
}
