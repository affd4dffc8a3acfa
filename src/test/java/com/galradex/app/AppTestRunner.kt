package com.galradex.app

import com.galradex.stub.Backend
import java.io.File
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric with the backend stand-in (stubs/) up before the App starts. The stand-in's package
 * loads outside the sandboxes, so every test of the JVM talks to one server, on the port and with the
 * key of the app's settings (res/values/strings.xml).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * Reading the property here starts the server, or waits for its port, before Robolectric
     * creates the App, whose start calls the server.
     */
    init {
        backend
    }

    /**
     * Classes of com.galradex.stub come from the runner's own loader rather than each test's
     * sandbox, so Backend.shared keeps one server for the whole JVM.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("com.galradex.stub")
            .build()

    companion object {
        private fun setting(name: String): String =
            Regex("<string name=\"$name\"[^>]*>([^<]*)</string>")
                .find(File("src/main/res/values/strings.xml").readText())!!.groupValues[1]

        /** Waits while another test run on this machine holds the port. */
        val backend: Backend
            get() {
                val port = Regex(":(\\d+)/").find(setting("api_base_url"))!!.groupValues[1].toInt()
                // Fifteen minutes of retries, one every 2 s: about 450 attempts.
                val until = System.currentTimeMillis() + 15 * 60_000
                while (true) {
                    try {
                        return Backend.shared(port, setting("api_encrypt_key"))
                    } catch (e: java.net.BindException) {
                        // Past the deadline, the BindException goes to the caller.
                        if (System.currentTimeMillis() > until) throw e
                        Thread.sleep(2_000)
                    }
                }
            }
    }
}
