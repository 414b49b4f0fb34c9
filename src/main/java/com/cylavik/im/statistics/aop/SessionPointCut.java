/*
 * AspectJ aspect that reports page starts and ends to StatisticsAgent after any method annotated
 * with StatisticsSession. The annotated method runs first, then the annotation's session type
 * selects the start or end calls. The annotation's value and the advised object, when it is a
 * Context, are both reported. Like the other aspects, it serves a singleton built at class load
 * through aspectOf.
 */
package com.cylavik.im.statistics.aop;

import android.content.Context;
import android.text.TextUtils;

import com.cylavik.im.statistics.StatisticsAgent;
import com.cylavik.im.statistics.annotation.StatisticsSession;

import java.lang.reflect.Method;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class SessionPointCut {

    private static final String POINTCUT = "execution(@com.cylavik.im.statistics.annotation.StatisticsSession * *(..))";

    @Pointcut(POINTCUT)
    public void SesstionMethodCall() {
    }

    @Around("SesstionMethodCall()")
    public void waveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        // The body runs before anything is recorded, so a body that throws skips the statistics
        // call.
        joinPoint.proceed();
        Context mContext = null;
        Object mThis = joinPoint.getThis();

        // mContext stays null when the advised object is not a Context, and that null is what gets
        // passed to the agent.
        if (mThis instanceof Context) {
            mContext = (Context) mThis;
        }
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        if (method != null && method.isAnnotationPresent(StatisticsSession.class)) {
            StatisticsSession session = method.getAnnotation(StatisticsSession.class);
            StatisticsSession.Session sessionType = session.sessionType();
            String value = session.value();
            // ONRESUME is treated exactly like ONPAGESTART, and ONPAUSE like ONPAGEEND. Other
            // types record nothing.
            switch (sessionType) {
                case ONPAGESTART:
                case ONRESUME:
                    // A non-empty value is recorded as a named page in addition to the
                    // Context-based call. For example, value "Home" on ONRESUME makes
                    // onPageStart("Home") and then onPageStart(mContext).
                    if (!TextUtils.isEmpty(value)) {
                        StatisticsAgent.getInstance().onPageStart(value);
                    }
                    StatisticsAgent.getInstance().onPageStart(mContext);
                    break;
                case ONPAGEEND:
                case ONPAUSE:
                    if (!TextUtils.isEmpty(value)) {
                        StatisticsAgent.getInstance().onPageEnd(value);
                    }
                    StatisticsAgent.getInstance().onPageEnd(mContext);
                    break;
                default:
                    break;
            }
        }
    }

    private static void postClinit() {
        singletonInstance = new SessionPointCut();
    }

    /**
     * Singleton instance of the aspect
     */
    public static SessionPointCut singletonInstance = null;

    /**
     * Cause of a failed singleton initialization
     */
    private static Throwable initFailureCause;

    static {
        try {
            // Any failure while building the instance is stored for aspectOf to report, instead of
            // stopping the class from loading.
            postClinit();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    /**
     * Aspect factory method
     */
    public static SessionPointCut aspectOf() {
        // Throws when the instance was never built, passing on the stored cause.
        if (singletonInstance == null) {
            throw new NoAspectBoundException(
                    "com.cylavik.im.statistics.aop.SessionPointCut",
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
