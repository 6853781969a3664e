/*
 * Calls a public method by name on an object through reflection, building its argument types and
 * values from a text of comma-separated "type:value" pairs. invoke ignores the method's return
 * value, while invokeMsg returns it as text. Both wrap any failure in LocakTaskInvokeException,
 * including their own parsing errors. getStackTrace flattens such a wrapped exception into the
 * messages along its cause chain.
 */
package com.valsaria.commons.scheduler.timingtask.utils;

import com.valsaria.commons.scheduler.executor.core.exception.LocakTaskInvokeException;

import java.util.Objects;

public class LoalTaskUtils {
    /**
     * For example, params "i:5,s:abc" gives types {int, String} and values {5, "abc"}, so the
     * object needs a public method(int, String). A null or empty params calls the no-argument
     * overload.
     */
    public static void invoke(Object object, String method, String params){
        Class<?> c = object.getClass();
        try {
            if(params == null || "".equals(params)){
                c.getMethod(method).invoke(object);
            }else{
                // The text is cut at every comma and then at every colon. A string value therefore
                // cannot contain a comma, and for "s:a:b" only "a" is passed.
                String[] paramdefs = params.split(",");
                Class<?>[] types = new Class<?>[paramdefs.length];
                Object[] values = new Object[paramdefs.length];
                for(int k = 0; k < paramdefs.length; k++){
                    String[] parts = paramdefs[k].split(":");

                    // This throw is inside the try, so the caller receives it wrapped again under
                    // the generic failure message, with this exception as its cause.
                    if(parts.length < 2){
                        throw  new  LocakTaskInvokeException("Invalid parameter definition: required parts missing "+paramdefs[k]);
                    }

                    // Only the first letter of the type part counts, so "int:5" reads as 'i'. An
                    // empty type part such as ":5" makes charAt throw, and that is wrapped like
                    // any other error.
                    switch (parts[0].charAt(0))
                    {
                        case 'i':
                            // Lower-case letters select primitive parameter types; Method.invoke
                            // unboxes the boxed value.
                            values[k] = Integer.valueOf(parts[1]);
                            types[k] = Integer.TYPE;
                            break;
                        case 'd':
                            values[k] = Double.valueOf(parts[1]);
                            types[k] = Double.TYPE;
                            break;
                        case 'f':
                            values[k] = Float.valueOf(parts[1]);
                            types[k] = Float.TYPE;
                            break;
                        case 'b':
                            // Boolean.valueOf gives true only for "true" in any letter case, so
                            // "b:yes" passes false without error. A malformed number in the
                            // numeric cases throws NumberFormatException instead.
                            values[k] = Boolean.valueOf(parts[1]);
                            types[k] = Boolean.TYPE;
                            break;
                        case 'l':
                            values[k] = Long.valueOf(parts[1]);
                            types[k] = Long.TYPE;
                            break;
                        case 's':
                            values[k] = parts[1];
                            types[k] = String.class;
                            break;
                        // Upper-case letters select the wrapper classes, so "I:5" matches a method
                        // declared with Integer, not int.
                        case 'I':
                            values[k] = Integer.valueOf(parts[1]);
                            types[k] = Integer.class;
                            break;
                        case 'D':
                            values[k] = Double.valueOf(parts[1]);
                            types[k] = Double.class;
                            break;
                        case 'F':
                            values[k] = Float.valueOf(parts[1]);
                            types[k] = Float.class;
                            break;
                        case 'B':
                            values[k] = Boolean.valueOf(parts[1]);
                            types[k] = Boolean.class;
                            break;
                        case 'L':
                            values[k] = Long.valueOf(parts[1]);
                            types[k] = Long.class;
                            break;
                        // Any other letter leaves both the type and the value slot null.
                        default:
                            break;
                    }
                }
                // getMethod matches the exact list of parameter types and finds public methods
                // only, inherited ones included.
                c.getMethod(method, types).invoke(object,values) ;
            }

        } catch (Exception e) {
            // An exception thrown by the target method arrives here as an
            // InvocationTargetException, so it ends up as the cause of the cause of the exception
            // thrown here.
            throw new LocakTaskInvokeException("local task invoke failure.", e);
        }
    }

    /**
     * Parses params in exactly the same format as invoke, so the two parsers must change together.
     */
    public static String invokeMsg(Object object, String method, String params){
        Class<?> c = object.getClass();
        String logs = "";
        try {
            if(params == null || "".equals(params)){
                // A void method or a null result becomes the empty string.
                logs = Objects.toString(c.getMethod(method).invoke(object), "");
            }else{
                String[] paramdefs = params.split(",");
                Class<?>[] types = new Class<?>[paramdefs.length];
                Object[] values = new Object[paramdefs.length];
                for(int k = 0; k < paramdefs.length; k++){
                    String[] parts = paramdefs[k].split(":");

                    if(parts.length < 2){
                        throw  new  LocakTaskInvokeException("Invalid parameter definition: required parts missing "+paramdefs[k]);
                    }

                    switch (parts[0].charAt(0))
                    {
                        case 'i':
                            values[k] = Integer.valueOf(parts[1]);
                            types[k] = Integer.TYPE;
                            break;
                        case 'd':
                            values[k] = Double.valueOf(parts[1]);
                            types[k] = Double.TYPE;
                            break;
                        case 'f':
                            values[k] = Float.valueOf(parts[1]);
                            types[k] = Float.TYPE;
                            break;
                        case 'b':
                            values[k] = Boolean.valueOf(parts[1]);
                            types[k] = Boolean.TYPE;
                            break;
                        case 'l':
                            values[k] = Long.valueOf(parts[1]);
                            types[k] = Long.TYPE;
                            break;
                        case 's':
                            values[k] = parts[1];
                            types[k] = String.class;
                            break;
                        case 'I':
                            values[k] = Integer.valueOf(parts[1]);
                            types[k] = Integer.class;
                            break;
                        case 'D':
                            values[k] = Double.valueOf(parts[1]);
                            types[k] = Double.class;
                            break;
                        case 'F':
                            values[k] = Float.valueOf(parts[1]);
                            types[k] = Float.class;
                            break;
                        case 'B':
                            values[k] = Boolean.valueOf(parts[1]);
                            types[k] = Boolean.class;
                            break;
                        case 'L':
                            values[k] = Long.valueOf(parts[1]);
                            types[k] = Long.class;
                            break;
                        default:
                            break;
                    }
                }
                logs = Objects.toString(c.getMethod(method, types).invoke(object,values), "") ;
            }

        } catch (Exception e) {
            throw new LocakTaskInvokeException("local task invoke failure.", e);
        }
        return logs;
    }

    /**
     * Returns messages only, with no stack frames: each throwable's message joined by newlines,
     * from the outermost exception to the root cause. For example, invoke's wrapper over an
     * InvocationTargetException over IllegalStateException("x") gives "local task invoke
     * failure.\nnull\nx", because a null message is concatenated as "null".
     */
    public static String getStackTrace(Throwable e) {
        Throwable cause = e.getCause();
        if (cause == null) {
            return e.getMessage();
        }else {
            return e.getMessage() + "\n" + getStackTrace(cause);
        }
    }
}
