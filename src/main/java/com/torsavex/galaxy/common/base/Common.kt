/*
 * Holds a process-wide registry of services keyed by the interface that directly extends Service,
 * plus hooks into the Application for activity and component callbacks. initialize() reads a
 * Configuration, sets up logging and reporting, runs optional prework, and fills the registry
 * through registerService calls. Later, initializeByGroup() starts the services of one group, and
 * submitPolicyGrantResult() notifies every registered service once a policy result arrives.
 * Services added as suppliers are only built on their first getService call, and are cached from
 * then on.
 */
package com.torsavex.galaxy.common.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.util.Log

import androidx.annotation.MainThread

import com.torsavex.awesome.autoregister.annotation.Component
import com.torsavex.awesome.autoregister.annotation.InjectionPoint
import com.torsavex.awesome.autoregister.annotation.RegisterMethod
import com.torsavex.awesome.autoregister.annotation.Target
import com.torsavex.beetle.mp.bsl.ai.AIServiceImpl
import com.torsavex.beetle.mp.aml.crash.CrashServiceImpl
import com.torsavex.beetle.mp.aml.monitor.TrackingMonitorServiceImpl
import com.torsavex.beetle.mp.aol.global.GlobalServiceImpl
import com.torsavex.beetle.mp.brl.hybrid.HybridServiceImpl
import com.torsavex.beetle.mp.brl.rn.biz.ReactServiceImpl
import com.torsavex.beetle.mp.bsl.growth.GServiceImpl
import com.torsavex.beetle.mp.bsl.im.IMServiceImpl
import com.torsavex.beetle.mp.bsl.lbs.LBSServiceImpl
import com.torsavex.beetle.mp.bsl.network.BeetleHostServiceImpl
import com.torsavex.beetle.mp.bsl.permission.PermissionServiceImpl
import com.torsavex.beetle.mp.bsl.push.PushServiceImpl
import com.torsavex.beetle.mp.bsl.push.badge.AppBadgeServiceImpl
import com.torsavex.beetle.mp.bsl.push.notification.NotificationServiceImpl
import com.torsavex.beetle.mp.bsl.push.notification.PushNotificationServiceImpl
import com.torsavex.beetle.mp.bsl.router.RouterServiceImpl
import com.torsavex.beetle.mp.bsl.share.WeWorkShareServiceImpl
import com.torsavex.beetle.mp.bsl.tracking.TrackingServiceImpl
import com.torsavex.beetle.mp.bsl.uc.UserServiceImpl
import com.torsavex.beetle.mp.cbl.copypassword.CopyPasswordServiceImpl
import com.torsavex.beetle.mp.etl.developer.DeveloperServiceImpl
import com.torsavex.beetle.mp.etl.developer.ToolsServiceImpl
import com.torsavex.galaxy.common.base.function.Supplier

import java.lang.ref.WeakReference
import java.util.LinkedList

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * common组件
 */
@Target
@Component
class Common private constructor(): ComponentCallbacks2, Application.ActivityLifecycleCallbacks  {
    companion object {
        const val AUTO_REGISTER_GROUP = "common-base"

        /**
         * The constructor is private, so this Singleton's create() is the only place a Common is
         * built; getInstance() hands out what it returns.
         */
        private val INSTANCE = object : Singleton<Common>() {
            override fun create(): Common {
                return Common()
            }
        }

        /**
         * Eagerly registered or already built services. Insertion order decides the order in which
         * initializeByGroup and initializeNeedGrantPolicy visit them; re-registering a key
         * replaces the value but keeps its original position.
         */
        private val SERVICES: MutableMap<Class<out Service>, Service> = LinkedHashMap()
        /**
         * Lazy factories, consulted by getService only when SERVICES has no entry for the key.
         */
        private val SUPPLIERS: MutableMap<Class<out Service>, Supplier<out Service>> = LinkedHashMap()

        @JvmStatic
        fun getInstance(): Common {
            return INSTANCE.get()
        }

        /** 查找直接或间接实现了 Service 接口的类 */
        fun findServiceClass(clazz: Class<*>): Class<out Service>? {
            // Only interfaces declared on the class itself, and recursively on those interfaces,
            // are walked; superclasses are not inspected.
            val interfaceArray = clazz.interfaces
            for (i in interfaceArray) {
                if (i == Service::class.java) {
                    @Suppress("UNCHECKED_CAST")
                    return clazz as Class<out Service>
                } else {
                    // For an implementation class X whose interface IFoo extends Service,
                    // X.interfaces is [IFoo]; the recursive call sees Service in IFoo.interfaces
                    // and returns IFoo, which becomes the registry key.
                    val serviceClass = findServiceClass(i)
                    if (serviceClass != null) {
                        return serviceClass
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun <T: Service> getService(clazz: Class<T>): T {
            // Example: the first getService(IFoo) misses here, runs the supplier once, and stores
            // the result; the second call returns that stored instance without touching the
            // supplier.
            var service = SERVICES[clazz]
            if (service == null) {
                // A key found in neither map fails with this exception rather than returning null.
                val supplier = SUPPLIERS[clazz] ?: throw NullPointerException("no service")
                service = supplier.get()

                SERVICES[clazz] = service
            }

            @Suppress("UNCHECKED_CAST")
            return service as T
        }
    }

    var isDebug = false

    var isGlobalCatchError = false

    @JvmField
    var isInitialize = false

    var networkEnvironment: String = ""

    /**
     * 是否合规返回结果，true表示communicateResult
     */
    var isGrantPolicy = false

    private lateinit var mApplication: Application

    private lateinit var mContext: Context

    private lateinit var mApplicationExpand: ApplicationExpand

    private lateinit var mIsOnline: Supplier<Boolean>

    /**
     * Falls back to this value when the Configuration gives no tag.
     */
    private var mTag: String? = "Common"

    /** 启动时间 */
    var startTime: Long = 0L

    /**
     * Newest activity sits at index 0, because push adds at the head. Entries are weak, so
     * destroyed activities can linger as cleared references until the next create or destroy
     * callback prunes them.
     */
    private val activityStack: LinkedList<WeakReference<Activity>>  = LinkedList()

    /**
     * Replaced on each resume and never cleared on pause or destroy. Because the reference is
     * weak, currentActivity can still become null once the activity is collected.
     */
    private var mCurrentActivityWeakReference: WeakReference<Activity>? = null


    init {
        // Reports online until initialize installs a Supplier from the Configuration; isOnline()
        // asks it again on every call.
        mIsOnline = object : Supplier<Boolean> {
            override fun get(): Boolean {
                return true
            }
        }
    }

    /**
     * Unlike registerService, this wraps an existing instance in a supplier, so the service
     * reaches SERVICES only when getService first asks for it.
     */
    private fun <T: Service> autoRegisterService(service: T) {
        val serviceClass = findServiceClass(service::class.java)
        if (serviceClass != null) {
            SUPPLIERS[serviceClass] = object : Supplier<Service> {
                override fun get(): Service {
                    return service
                }
            }
        }
    }

    private fun initializeNeedGrantPolicy() {
        // Only services already in SERVICES are reached; supplier-backed ones that getService has
        // not yet built are skipped.
        for (service in SERVICES.values) {
            service.initializeNeedGrantPolicy()
        }
    }

    val application: Application
        get() = mApplication

    val applicationContext: Context
        get() = mContext

    val applicationExpand: ApplicationExpand
        get() = mApplicationExpand

    val currentActivity: Activity?
        get() = if (mCurrentActivityWeakReference != null) mCurrentActivityWeakReference!!.get() else null

    @MainThread
    fun initialize(configuration: Configuration) {
        // The flag is set only at the end, so a throw in prework or in a registration leaves it
        // false, and a later call runs the whole setup again.
        if (isInitialize) {
            return
        }

        startTime = SystemClock.uptimeMillis()

        mApplication = configuration.application2
        mContext = configuration.application2.applicationContext
        // Registers this object for both callback kinds, which feeds activityStack and
        // mCurrentActivityWeakReference from here on.
        mApplication.registerActivityLifecycleCallbacks(this)
        mApplication.registerComponentCallbacks(this)
        isDebug = configuration.isDebug2
        isGlobalCatchError = configuration.isGlobalCatchError2
        networkEnvironment = configuration.networkEnvironment

        configuration.isOnline?.let {
            mIsOnline = it
        }

        configuration.tag?.let {
            mTag = it
        }

        val printer: LogHelper.Printer = if (configuration.printer != null) {
            configuration.printer!!
        } else {
            LogHelper.Default()
        }

        // mTag already equals configuration.tag when that is non-null, so this resolves to the
        // configured tag or "Common", and the !! below never sees null.
        val tag: String? = if (configuration.tag != null) {
            configuration.tag
        } else {
            mTag
        }

        // Passes Log.VERBOSE as the level in debug builds and Log.ERROR otherwise.
        LogHelper.configure(printer, tag!!, if (configuration.isDebug2) Log.VERBOSE else Log.ERROR)

        val reporter: Report.Reporter = if (configuration.reporter != null) {
            configuration.reporter!!
        } else {
            Report.Empty()
        }

        Report.setReporter(reporter)

        // Runs after logging and the reporter are set up and before any service is registered.
        configuration.prework?.run()

        // Registered ahead of register(), so it is first in SERVICES order and comes first when
        // its group is initialized.
        registerService(BreadcrumbsService.getInstance())

        register()

        // Services are only registered here; none of them has its initialize() called until
        // initializeByGroup runs for its group.
        isInitialize = true
    }

    fun initializeByGroup(group: String) {
        // Matching entries are copied first, so a service whose initialize() registers or looks up
        // another service, which writes SERVICES, does not disturb the loop below.
        val services = LinkedHashMap<Class<out Service>, Service>()
        for ((t, u) in SERVICES) {
            if (u.group == group) {
                services[t] = u
            }
        }

        // Starts the matching services in SERVICES insertion order, which follows the call order
        // in initialize() and register().
        for ((_, service) in services) {
            LogHelper.info("common initialize %s", service::class.java.simpleName)
            service.initialize()
        }
    }

    @Suppress("DEPRECATION")
    fun isMainProcess(): Boolean {
        val am = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses
        val mainProcessName = applicationContext.packageName
        val myPid = Process.myPid()

        // When the system returns no process list, this reports the main process.
        if (processInfos == null) {
            return true
        }

        for (info in processInfos) {
            // Counts as main only when this pid's entry carries the package name as its process
            // name; a secondary process such as "pkg:push" fails the name check.
            if (info.pid == myPid && mainProcessName == info.processName) {
                return true
            }
        }
        return false
    }

    fun isOnline() = mIsOnline.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Walks backwards so removeAt does not shift entries that are still to be checked.
        var i = activityStack.size - 1
        while (i >= 0) {
            if (activityStack[i].get() == null) {
                activityStack.removeAt(i)
            }
            --i
        }
        activityStack.push(WeakReference(activity))
    }

    override fun onActivityDestroyed(activity: Activity) {
        var i = activityStack.size - 1
        while (i >= 0) {
            // Drops both the destroyed activity and any references already cleared.
            if (activityStack[i].get() == null || activityStack[i].get() == activity) {
                activityStack.removeAt(i)
            }
            --i
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        mCurrentActivityWeakReference = WeakReference(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
    }

    @InjectionPoint
    fun register() {
        registerService(GlobalServiceImpl.getInstance())
        registerService(ReactServiceImpl())
        registerService(HybridServiceImpl())
        registerService(DeveloperServiceImpl.getInstance())
        registerService(ToolsServiceImpl.getInstance())
        registerService(CopyPasswordServiceImpl.getInstance())
        registerService(RouterServiceImpl())
        registerService(UserServiceImpl())
        registerService(BeetleHostServiceImpl.getInstance())
        registerService(PermissionServiceImpl())
        registerService(GServiceImpl.getInstance())
        registerService(PushServiceImpl.getInstance())
        registerService(PushNotificationServiceImpl.getInstance())
        registerService(TrackingMonitorServiceImpl())
        registerService(TrackingServiceImpl())
        registerService(CrashServiceImpl.getInstance())
        registerService(IMServiceImpl())
        registerService(LBSServiceImpl())
        registerService(WeWorkShareServiceImpl())
        registerService(AppBadgeServiceImpl())
        registerService(NotificationServiceImpl())
        registerService(AIServiceImpl())
    }

    @RegisterMethod
    fun <T: Service> registerService(service: T) {
        // A class with no interface chain leading to Service returns null here and is silently not
        // registered.
        val serviceClass = findServiceClass(service::class.java)
        if (serviceClass != null) {
            SERVICES[serviceClass] = service
        }
    }

    fun resetStartTime() {
        startTime = 0L
    }

    fun setApplicationExpand(applicationExpand: ApplicationExpand) {
        this.mApplicationExpand = applicationExpand
    }

    fun setReporter(reporter: Report.Reporter) {
        Report.setReporter(reporter)
    }

    /**
     * Common组件合规结果
     *
     * @param communicateResult Boolean
     */
    fun submitPolicyGrantResult(communicateResult: Boolean) {
        this.isGrantPolicy = communicateResult

        // Posts the work to the main thread through ThreadManager. Every service is notified
        // whether communicateResult is true or false, and services read isGrantPolicy, which is
        // set just above.
        ThreadManager.runOnMainThread(Runnable {
            initializeNeedGrantPolicy()
        })
    }

    /**
     * Stores the factory under the caller-given key without checking it against Service ancestry;
     * a later eager registration of the same key in SERVICES takes priority in getService.
     */
    fun registerService(clazz: Class<out Service>, supplier: Supplier<out Service>) {
        SUPPLIERS[clazz] = supplier
    }

    /**
     * Builder-style settings read once by Common.initialize; the public setters return this for
     * chaining.
     */
    class Configuration(application: Application) {
        fun setDebug(debug: Boolean): Configuration {
            this.debug = debug
            return this
        }

        val application2: Application

        val isDebug2: Boolean
            get() = this.debug

        val isGlobalCatchError2: Boolean
            get() = this.globalCatchError

        /**
         * A null value here keeps Common's default supplier, which always reports online.
         */
        var isOnline: Supplier<Boolean>? = null
            private set

        var networkEnvironment: String = ""
            private set

        var prework: Runnable? = null
            private set

        /**
         * Left null, initialize falls back to LogHelper.Default().
         */
        var printer: LogHelper.Printer? = null
            private set

        /**
         * Left null, initialize falls back to Report.Empty().
         */
        var reporter: Report.Reporter? = null
            private set

        var tag: String? = null
            private set
        /**
         * Defaults to false; initialize copies it into Common.isGlobalCatchError.
         */
        private var globalCatchError: Boolean = false
        private var debug: Boolean = false

        init {
            this.application2 = application
        }

        fun setIsOnline(isOnline: Supplier<Boolean>): Configuration {
            this.isOnline = isOnline
            return this
        }

        fun setPreWork(prework: Runnable): Configuration {
            this.prework = prework
            return this
        }

        fun setTag(tag: String?): Configuration {
            this.tag = tag
            return this
        }
    }

}
