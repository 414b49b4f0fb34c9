/*
 * AspectJ aspect that records sign-in and sign-off with StatisticsAgent after any method annotated
 * with StatisticsAccount. The method body runs first, so a body that throws records nothing. The
 * uid, account type and action come from the annotation, not from the call's arguments. A
 * singleton created in the static initializer serves the woven code through aspectOf.
 */
package com.cylavik.im.statistics.aop;

import android.text.TextUtils;

import com.cylavik.im.statistics.StatisticsAgent;
import com.cylavik.im.statistics.annotation.StatisticsAccount;

import java.lang.reflect.Method;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class AccountPointCut {

    /**
     * Matches the execution of any method, of any class, that carries the StatisticsAccount
     * annotation.
     */
    private static final String POINTCUT = "execution(@com.cylavik.im.statistics.annotation.StatisticsAccount * *(..))";

    @Pointcut(POINTCUT)
    public void AccountMethodCall() {
    }

    @Around("AccountMethodCall()")
    public void waveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        // Proceeding first means the account event is recorded only after the annotated method
        // returns normally.
        joinPoint.proceed();
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        if (method != null && method.isAnnotationPresent(StatisticsAccount.class)) {
            StatisticsAccount account = method.getAnnotation(StatisticsAccount.class);
            if (account != null) {
                String uid = account.uid();
                String accountType = account.accountType();
                StatisticsAccount.Action actionType = account.actionType();
                if (actionType == StatisticsAccount.Action.SIGNIN) {
                    // An empty accountType selects the one-argument signIn. Any other value is
                    // passed along with the uid.
                    if (TextUtils.isEmpty(accountType)) {
                        StatisticsAgent.getInstance().signIn(uid);
                    } else {
                        StatisticsAgent.getInstance().signIn(accountType, uid);
                    }
                } else if (actionType == StatisticsAccount.Action.SIGNOFF) {
                    StatisticsAgent.getInstance().signOff();
                }
            }
        }
    }

    /**
     * 其它初始化
     */
    private static void postClinit() {
        // Called from the static initializer, so the singleton exists as soon as the class loads.
        singletonInstance = new AccountPointCut();
    }

    /**
     * Singleton instance of the aspect
     */
    public static AccountPointCut singletonInstance = null;

    /**
     * Cause of a failed singleton initialization
     */
    private static Throwable initFailureCause;

    static {
        try {
            // A failure here is kept rather than thrown, so loading the class still succeeds and
            // aspectOf can report the cause.
            postClinit();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    /**
     * Aspect factory method
     */
    public static AccountPointCut aspectOf() {
        // A null instance means postClinit failed. The exception carries that stored cause.
        if (singletonInstance == null) {
            throw new NoAspectBoundException(
                    "com.cylavik.im.statistics.aop.AccountPointCut",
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
