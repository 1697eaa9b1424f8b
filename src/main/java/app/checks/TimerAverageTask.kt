/*
 * Times eight SecurityChecks.timeOf calls on inputs grown from a three-digit seed and averages
 * them. When a rule is given, it asks NativeInteractor.checkAverageTime whether that average
 * crosses a threshold from the rule's additional parameters, using 100 when the list is empty. A
 * true answer is reported through ThreatReporter. A toast of the average appears only if
 * DebugSettings allows it, and link errors and other exceptions are only logged.
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.AddParam
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import android.widget.Toast
import com.google.gson.Gson
import app.guard.core.AppContextHolder
import util.AppLogger
import app.util.DebugSettings

internal class TimerAverageTask(private val rule: RuleData?) {
    suspend fun run() {
        try {
            // Takes the first three digits of the epoch-millis string, e.g. 1712345678901 gives
            // "171".
            val seed = (System.currentTimeMillis()).toString().substring(0, 3)
            val t1 = SecurityChecks.timeOf("1$seed")
            // each round repeats the previous input a growing number of times
            val s1 = seed + seed
            val t2 = SecurityChecks.timeOf("2$s1")
            val s2 = s1 + s1 + s1
            val t3 = SecurityChecks.timeOf("3$s2")
            val s3 = s2 + s2 + s2 + s2
            val t4 = SecurityChecks.timeOf("4$s3")
            val s4 = s3 + s3 + s3 + s3 + s3
            val t5 = SecurityChecks.timeOf("5$s4")
            val s5 = s4 + s4 + s4 + s4 + s4 + s4
            val t6 = SecurityChecks.timeOf("6$s5")
            val s6 = s5 + s5 + s5 + s5 + s5 + s5 + s5
            val t7 = SecurityChecks.timeOf("7$s6")
            // With a 3-character seed, the inputs after the one-digit prefix hold 3, 6, 18, 72,
            // 360, 2160, 15120 and 120960 characters.
            val t8 = SecurityChecks.timeOf("8" + s6 + s6 + s6 + s6 + s6 + s6 + s6 + s6)
            // Long integer division drops the remainder, e.g. a sum of 45 gives 5.
            val avg = (t1 + t2 + t3 + t4 + t5 + t6 + t7 + t8) / 8
            AppLogger.debug(SecurityChecks.TAG, "Avg--> $avg")
            if (rule != null) {
                if (DebugSettings.shouldShowToasts()) {
                    AppContextHolder.activity?.runOnUiThread { showAverage(avg) }
                }
                var res = false
                val tag = "TimerOFAvg"
                // A null addparmsList or a null or non-numeric addpar1 throws, and the catch below
                // then skips the report.
                val params: List<AddParam> = rule.addparmsList!!
                AppLogger.debug(tag, Gson().toJson(params))
                if (params.isNotEmpty()) {
                    // Each parameter overwrites res, so only the last parameter's threshold
                    // decides whether a report is sent.
                    for (param in params) {
                        AppLogger.debug(tag, "${param.addpar1!!.toInt()}")
                        res = NativeInteractor.checkAverageTime(avg.toInt(), AppContextHolder.appContext(), param.addpar1!!.toInt())
                    }
                } else {
                    AppLogger.debug(tag, "100")
                    res = NativeInteractor.checkAverageTime(avg.toInt(), AppContextHolder.appContext(), 100)
                }
                if (res) {
                    ThreatReporter.responseHandler(rule, "avg time is $avg")
                }
            }
        } catch (e: UnsatisfiedLinkError) {
            AppLogger.debug("cipherAttackDetection", e.toString())
        } catch (e: Exception) {
            AppLogger.debug("cipherAttackDetection", e.toString())
        }
    }

    private fun showAverage(avg: Long) {
        Toast.makeText(AppContextHolder.activity, "Avg:$avg", Toast.LENGTH_LONG).show()
    }
}
