/*
 * Routes formatted log calls through a pluggable Printer, or through a Default printer writing to
 * android.util.Log until configure sets one. configure sets the printer, global tag and minimum
 * level together. Default keeps a per-thread tag from withTag that only the next log call on that
 * thread uses. It prefixes each message with the thread name and the first stack frame outside
 * this file.
 */
package com.torsavex.galaxy.common.base

import android.util.Log
import androidx.annotation.IntRange
import java.util.Locale

object LogHelper {
    @JvmStatic
    private var printer: Printer? = null

    var tag: String? = null
        private set

    /**
     * Minimum priority that gets written. The default is Log.ERROR, so debug and info calls
     * are dropped until configure lowers it.
     */
    @JvmStatic
    var level: Int = Log.ERROR
        private set

    @JvmStatic
    fun configure(printer: Printer, tag: String, @IntRange(from = 2, to = 7) level: Int) {
        this.printer = printer
        this.tag = tag
        this.level = level
    }

    @JvmStatic
    fun withTag(tag: String): Printer? {
        return getPrinter()?.withTag(tag)
    }

    @JvmStatic
    fun debug(message: String, vararg args: Any?) {
        getPrinter()?.debug(message, *args)
    }

    @JvmStatic
    fun error(message: String, vararg args: Any?) {
        getPrinter()?.error(message, *args)
    }

    @JvmStatic
    fun info(message: String, vararg args: Any?) {
        getPrinter()?.info(message, *args)
    }

    private fun getPrinter(): Printer {
        return printer ?: Default()
    }

    interface Printer {
        fun debug(message: String, vararg args: Any?)
        fun error(message: String, vararg args: Any?)
        fun info(message: String, vararg args: Any?)
        fun withTag(tag: String): Printer
    }

    class Default : Printer {
        override fun debug(message: String, vararg args: Any?) {
            log(Log.DEBUG, message, *args)
        }

        override fun error(message: String, vararg args: Any?) {
            log(Log.ERROR, message, *args)
        }

        override fun info(message: String, vararg args: Any?) {
            log(Log.INFO, message, *args)
        }

        private val tag = ThreadLocal<String>()
        /**
         * Returns this thread's withTag value and clears it, so it covers one log call; otherwise
         * falls back to LogHelper.tag, which stays null before configure.
         */
        private fun consumeTag(): String? {
            return tag.get()?.also { tag.remove() } ?: LogHelper.tag
        }

        private val showCaller = ThreadLocal<Boolean>()
        private fun consumeShowCaller(): Boolean {
            return showCaller.get()?.also { showCaller.remove() } ?: false
        }

        /**
         * Stores the tag in this instance's ThreadLocal and returns the same instance, so
         * withTag("Net").debug(...) on one thread logs under Net once.
         */
        override fun withTag(tag: String): Printer {
            this.tag.set(tag)
            return this
        }

        private fun log(level: Int, message: String, vararg args: Any?) {
            // Messages below the configured level still consume the one-shot tag, then return here.
            if (level < LogHelper.level) {
                consumeTag()
                consumeShowCaller()
                return
            }
            // Levels outside 2..7 fall through to Log.d, and the tag is consumed before the
            // message is built.
            when (level) {
                Log.VERBOSE -> Log.v(consumeTag(), buildMessage(message, consumeShowCaller(), *args))
                Log.DEBUG -> Log.d(consumeTag(), buildMessage(message, consumeShowCaller(), *args))
                Log.INFO -> Log.i(consumeTag(), buildMessage(message, consumeShowCaller(), *args))
                Log.WARN -> Log.w(consumeTag(), buildMessage(message, consumeShowCaller(), *args))
                Log.ERROR -> Log.e(consumeTag(), buildMessage(message, consumeShowCaller(), *args))
                Log.ASSERT -> Log.wtf(consumeTag(), buildMessage(message, consumeShowCaller(), *args))
                else -> Log.d(consumeTag(), buildMessage(message, consumeShowCaller(), *args))
            }
        }

        companion object {
            private fun buildMessage(message: String, showCaller: Boolean, vararg args: Any?): String {
                // A pattern that does not match its arguments, such as %d given a String, makes
                // format throw, and the fixed text replaces the message.
                val msg = try {
                    String.format(Locale.US, message, *args)
                } catch (e: Exception) {
                    "your messages have error"
                }
                // The loop starts at frame 2 and skips any frame from LogHelper.kt, so the first
                // other frame is the code that called the logger.
                val elements = Throwable().fillInStackTrace().stackTrace
                val size = elements.size
                var invokeMethod = "<unknown>"
                var callerMethod = "<unknown>"
                // Skip frames from this file to find the logging call site.
                loop@ for (i in 2 until size) {
                    val fileName = elements[i].fileName
                    if ("LogHelper.kt" == fileName) continue
                    var className = elements[i].className
                    className = className.substring(className.lastIndexOf('.') + 1)
                    className = className.substring(className.lastIndexOf('$') + 1)
                    invokeMethod = "$className.${elements[i].methodName}(${fileName}:${elements[i].lineNumber})"
                    if (showCaller) {
                        // The caller is the next frame out; if none exists, the index error is
                        // swallowed and the text stays caller error.
                        val j = i + 1
                        callerMethod = "caller error"
                        try {
                            var caller = elements[j].className
                            caller = caller.substring(caller.lastIndexOf('.') + 1)
                            caller = caller.substring(caller.lastIndexOf('$') + 1)
                            callerMethod = "$caller.${elements[j].methodName}(${fileName}:${elements[j].lineNumber})"
                        } catch (e: Exception) {
                        }
                    }
                    break@loop
                }
                return if (showCaller) {
                    String.format(
                        Locale.US,
                        "[%s] %s(caller %s): %s",
                        Thread.currentThread().name,
                        invokeMethod,
                        callerMethod,
                        msg
                    )
                } else {
                    // Plain output reads like [main] Bar.run(Foo.kt:42): hello.
                    String.format(Locale.US, "[%s] %s: %s", Thread.currentThread().name, invokeMethod, msg)
                }
            }
        }
    }
}
