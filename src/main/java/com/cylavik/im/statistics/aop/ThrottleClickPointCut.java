/*
 * AspectJ aspect that runs a method annotated with ThrottleClick only when ClickUtils judges the
 * click not too frequent for the View argument and the annotation's interval. The first View among
 * the arguments is the one checked. When no argument is a View, the method body is skipped
 * entirely. A singleton created at class load serves the woven code through aspectOf.
 */
package com.cylavik.im.statistics.aop;

import android.view.View;

import com.cylavik.im.statistics.annotation.ThrottleClick;
import com.cylavik.im.statistics.util.ClickUtils;

import java.lang.reflect.Method;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class ThrottleClickPointCut {

    private static final String POINTCUT = "execution(@com.cylavik.im.statistics.annotation.ThrottleClick * *(..))";

    @Around("throttleClickMethodCall()")
    public void waveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        // The first View argument is the one passed to the frequency check; any later View
        // arguments are not looked at.
        View view = null;
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                view = (View) arg;
                break;
            }
        }
        if (view == null) {
            return;
        }
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        if (method != null && method.isAnnotationPresent(ThrottleClick.class)) {
            ThrottleClick annotation = method.getAnnotation(ThrottleClick.class);
            if (annotation != null) {
                // proceed runs only when the check passes, so a call rejected by the check returns
                // without running the body.
                if (!ClickUtils.isClickTooFrequent(view, annotation.interval())) {
                    joinPoint.proceed();
                }
            }
        }
    }

    /**
     * Named by the Around advice above, and matches the execution of any method carrying
     * ThrottleClick.
     */
    @Pointcut(POINTCUT)
    public void throttleClickMethodCall() {
    }

    /**
     * 其它初始化
     */
    private static void postClinit() {
        singletonInstance = new ThrottleClickPointCut();
    }

    /**
     * Singleton instance of the aspect
     */
    public static ThrottleClickPointCut singletonInstance = null;

    /**
     * Cause of a failed singleton initialization
     */
    private static Throwable initFailureCause;

    static {
        try {
            // Runs in the static initializer. A failure is kept in initFailureCause so aspectOf
            // can report it.
            postClinit();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    /**
     * Aspect factory method
     */
    public static ThrottleClickPointCut aspectOf() {
        // A missing instance means initialization failed. The exception carries the stored cause.
        if (singletonInstance == null) {
            throw new NoAspectBoundException(
                    "com.cylavik.im.statistics.aop.ThrottleClickPointCut",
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
