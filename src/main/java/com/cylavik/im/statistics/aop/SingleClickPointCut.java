/*
 * AspectJ aspect that records a click event with StatisticsAgent before each method annotated with
 * StatisticsClick runs. The event id and Context are gathered from the call and the annotation.
 * Parameters and a duration from the annotation pick which onEvent overload is used. The annotated
 * method then always proceeds, and a singleton built at class load serves the woven code through
 * aspectOf.
 */
package com.cylavik.im.statistics.aop;

import android.content.Context;
import android.text.TextUtils;

import com.cylavik.im.statistics.StatisticsAgent;
import com.cylavik.im.statistics.annotation.StatisticsClick;
import com.cylavik.im.statistics.util.ClickUtils;

import java.lang.reflect.Method;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class SingleClickPointCut {

    private static final String POINTCUT = "execution(@com.cylavik.im.statistics.annotation.StatisticsClick * *(..))";

    @Pointcut(POINTCUT)
    public void singleClickMethodCall() {
    }

    @Around("singleClickMethodCall()")
    public void waveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Context mContext = null;
        String eventId = "";
        // The advised object is tried first as the Context; a Context argument is used only when
        // the object is not one.
        Object mThis = joinPoint.getThis();
        if (mThis instanceof Context) {
            mContext = (Context) mThis;
        }
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        Object[] args = joinPoint.getArgs();
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                // Only the first argument can supply the event id, and only when it is a String.
                if (i == 0) {
                    if (args[i] != null && args[i] instanceof String) {
                        eventId = (String) args[0];
                    }
                }

                // The first Context among the arguments wins, since later ones are skipped once
                // mContext is set.
                if (args[i] != null && args[i] instanceof Context) {
                    if (mContext == null) {
                        mContext = (Context) args[i];
                    }
                }
            }
        }
        if (method != null && method.isAnnotationPresent(StatisticsClick.class)) {

            StatisticsClick statisticsClick = method.getAnnotation(StatisticsClick.class);
            // A non-empty eventId on the annotation overrides one taken from the arguments. For
            // example, with a call on ("buy", ...) and eventId "pay", the event recorded is "pay".
            if (!TextUtils.isEmpty(statisticsClick.eventId())) {
                eventId = statisticsClick.eventId();
            }
            String params = statisticsClick.eventParams();
            int duration = statisticsClick.duration();
            // Without eventParams the duration is ignored.
            if (TextUtils.isEmpty(params)) {
                StatisticsAgent.getInstance().onEvent(mContext, eventId);
            } else {
                // A negative duration selects the overload without a duration. For example, -1
                // records only the parsed params, while 0 or more passes the duration too.
                if (duration < 0) {
                    StatisticsAgent.getInstance().onEvent(mContext, eventId, ClickUtils.parseParams(params));
                } else {
                    StatisticsAgent.getInstance().onEvent(mContext, eventId, ClickUtils.parseParams(params), duration);
                }
            }
        }
        // Proceeding after recording means the event is logged even if the method then throws.
        joinPoint.proceed();
    }

    /**
     * 其它初始化
     */
    private static void postClinit() {
        singletonInstance = new SingleClickPointCut();
    }

    /**
     * Singleton instance of the aspect
     */
    public static SingleClickPointCut singletonInstance = null;

    /**
     * Cause of a failed singleton initialization
     */
    private static Throwable initFailureCause;

    static {
        try {
            // The instance is created while the class loads. A failure is kept for aspectOf
            // instead of being thrown.
            postClinit();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    /**
     * Aspect factory method
     */
    public static SingleClickPointCut aspectOf() {
        // No instance means initialization failed, so the stored cause is attached to the
        // exception.
        if (singletonInstance == null) {
            throw new NoAspectBoundException(
                    "com.cylavik.im.statistics.aop.SingleClickPointCut",
                    initFailureCause);
        }
        return singletonInstance;
    }

    /**
     * Has aspect method
     */
    public static boolean hasAspect() {
        return singletonInstance != null;
    }

}
