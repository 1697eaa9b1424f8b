/*
 * Holds the helpers that the security checks share. Background work is launched on
 * AppContextHolder's coroutine scope, so a new start cancels it along with the rest. Attestation
 * writes its outcome into AppContextHolder.state, while the delay, the nonce and the error-code
 * mapping support the Play Integrity request and its retries. The top-level functions look for
 * emulator signs in the build, in files and in a system property, and report what they find
 * through NetworkChecks.
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import app.guard.core.AppContextHolder
import app.guard.core.Attestation
import app.guard.hardware.HardwareInfo
import app.response.ResponseView
import com.google.android.play.core.integrity.IntegrityServiceException
import com.google.android.play.core.integrity.model.IntegrityErrorCode
import java.io.File
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Collections
import kotlinx.coroutines.launch
import util.AppLogger

/** The checks' shared helpers: background runs, attestation, the integrity request's state and device facts. */
object SecurityChecks {
    const val TAG = "SecurityChecks"
    private const val ATTESTATION_ALIAS = "protection_attestation"

    /**
     * Volatile, so a delay set on one thread is seen by the integrity task on another.
     */
    @Volatile
    private var integrityDelay = 0L

    val pendingBlockList: MutableList<String> = Collections.synchronizedList(ArrayList())
    val pendingWarnList: MutableList<String> = Collections.synchronizedList(ArrayList())

    /**
     * Its callbacks only log connect and disconnect; it keeps no binder.
     */
    val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            AppLogger.info(TAG, "isolated service connected")
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            AppLogger.info(TAG, "isolated service disconnected")
        }
    }

    fun tag(): String = TAG

    /** Runs the work in the background; what it throws is logged. */
    fun execute(runnable: Runnable) {
        AppContextHolder.scope.launch { safeRun(runnable) }
    }

    fun post(block: () -> Unit) = execute(Runnable(block))

    /**
     * The block runs inside synchronized(lock), so blocks that share a lock run one after another
     * even though each is launched separately. A block that is waiting for the lock holds a
     * Default-dispatcher thread.
     */
    fun runAsync(lock: Any, block: () -> Unit) = execute { synchronized(lock) { block() } }

    fun isDevOptionEnabled(): Boolean = Settings.Global.getInt(
        AppContextHolder.state.context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
    ) == 1

    /** Key attestation: a hardware-backed key with a certificate chain passes, anything else is "Empty". */
    fun runAttestation() {
        // Any failure in key generation or in the chain lookup falls to the catch and stores
        // "Empty", the same as a missing chain.
        val result = try {
            // The AndroidKeyStore instance must be loaded before its entries can be read.
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore")
            generator.initialize(
                KeyGenParameterSpec.Builder(ATTESTATION_ALIAS, KeyProperties.PURPOSE_SIGN)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setAttestationChallenge(nonce().toByteArray())
                    .build()
            )
            generator.generateKeyPair()
            val chain = keyStore.getCertificateChain(ATTESTATION_ALIAS)
            // More than one certificate means the leaf comes with at least one issuer; a single
            // certificate or no chain gives "Empty".
            if (chain != null && chain.size > 1) NativeInteractor.Z0() else "Empty"
        } catch (e: Exception) {
            AppLogger.debug(TAG, "attestation: $e")
            "Empty"
        }
        // The result is stored even on failure, so startScan sees a non-null attestation and does
        // not run it again until state.reset clears it.
        AppContextHolder.state.attestation = Attestation(result)
    }

    /** Without the right to see all packages (API 30+) the installed-app count says nothing. */
    fun isExcluded(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
        context.checkSelfPermission(Manifest.permission.QUERY_ALL_PACKAGES) != PackageManager.PERMISSION_GRANTED

    /**
     * Stays 0 until setDelay is called.
     */
    fun delay(): Long = integrityDelay

    fun setDelay(delay: Long) {
        integrityDelay = delay
    }

    /** A web-safe, unwrapped Base64 nonce of 32 characters. */
    fun nonce(): String {
        // 24 random bytes encode to exactly 32 Base64 characters (24 / 3 × 4), so no padding
        // arises.
        val bytes = ByteArray(24).also { SecureRandom().nextBytes(it) }
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }

    /**
     * Any exception that is not an IntegrityServiceException maps to INTERNAL_ERROR, which
     * ErrorCodes.retryable lists, so such failures count as retryable.
     */
    fun errorCode(e: Exception): Int = (e as? IntegrityServiceException)?.errorCode ?: IntegrityErrorCode.INTERNAL_ERROR

    fun retryIntegrity() {
        // Each call launches a new IntegrityCheckTask on the shared scope.
        AppContextHolder.scope.launch { IntegrityCheckTask().run() }
    }

    fun storeLocalIntegrity(verdict: String) {
        // requestRules sends the stored token when it is called with withIntegrity set to true.
        AppContextHolder.state.integrityToken = verdict
    }

    fun exceptionStatus(): String = NativeInteractor.exceptionMessage()

    /** The sanity test finds emulator hardware. */
    fun isEnabled(): Boolean = HardwareInfo.detectedItems().isNotEmpty()

    fun statusText(): String = NativeInteractor.exceptionMessage()

    /** Keeps the screen in front out of screenshots. */
    fun checkSecure(rule: RuleData?) {
        // With no screen in front nothing happens; the window change is posted with runOnUiThread
        // so that it runs on the UI thread.
        val activity = AppContextHolder.state.currentActivity ?: return
        activity.runOnUiThread(NetworkChecks.secureWindowTask(activity))
    }

    /** Milliseconds that hashing the payload 200 times takes. */
    fun timeOf(payload: String): Long {
        // nanoTime measures elapsed time without jumping when the clock is changed. The integer
        // division truncates, so 4_900_000 ns gives 4 ms.
        val start = System.nanoTime()
        val digest = MessageDigest.getInstance("SHA-256")
        // The payload is re-encoded to bytes on every round, so the encoding is part of the
        // measured time.
        repeat(200) { digest.digest(payload.toByteArray()) }
        return (System.nanoTime() - start) / 1_000_000
    }

    /** The probes' markers are compared in the form they are stored in; nothing is decoded here. */
    fun decode(marker: String): String = marker

    /**
     * True when either list view has been set, whatever the other holds.
     */
    fun isLegacyMode(): Boolean = ResponseView.blockList != null || ResponseView.warnList != null

    /** Rule 243 runs at once, before the scan. */
    fun processRule243(rule: RuleData) {
        val activity = AppContextHolder.state.currentActivity ?: return
        // add returns false for an id already checked in this scan, so the rule runs at most once
        // until ScanStateStore.reset.
        if (ScanStateStore.checkedRules.add(rule.ruleid)) {
            AppContextHolder.scope.launch { NetworkChecks.runRule(activity.applicationContext, activity, rule) }
        }
    }
}

fun logTag(): String = "AppGuard"

fun tag(): String = logTag()

fun sendToRule(rule: RuleData, result: String) = NetworkChecks.reportRule(rule, result)

fun postOnMainThread(runnable: Runnable) {
    // Creates a new main-looper Handler on each call; the runnable runs later on the main thread,
    // never inline.
    Handler(Looper.getMainLooper()).post(runnable)
}

/** The sanity test: emulator hardware named by the build is reported. */
fun runSanityChecks(rule: RuleData) {
    val found = HardwareInfo.detectedItems()
    // An empty list sends nothing; otherwise the list's toString, such as "[ranchu]", is the
    // reported value.
    if (found.isNotEmpty()) sendToRule(rule, found.toString())
}

/** An emulator's build fingerprint ("" on a device). */
val deviceInfoDetail: String
    get() = Build.FINGERPRINT.takeIf { it.startsWith("generic") || it.startsWith("unknown") || it.contains("emulator") } ?: ""

/**
 * Each path is tested with File.exists on every call, and nothing is cached.
 */
private val qemuFiles = listOf("/dev/qemu_pipe", "/dev/socket/qemud", "/system/lib/libc_malloc_debug_qemu.so")

/**
 * True when at least one of the files exists; with two present, deviceInfoExtra gives
 * "/dev/qemu_pipe,/dev/socket/qemud".
 */
fun hasDeviceInfoExtra(): Boolean = deviceInfoExtra().isNotEmpty()

/** The emulator files present on the device. */
fun deviceInfoExtra(): String = qemuFiles.filter { File(it).exists() }.joinToString(",")

/** A build signed with test keys. */
fun deviceInfoSummary(): String = if (Build.TAGS?.contains("test-keys") == true) "test-keys" else ""

/** The emulator's kernel property. */
fun deviceInfoReport(): String = if (NativeInteractor.readSystemProperty("ro.kernel.qemu") == "1") "ro.kernel.qemu" else ""

val nativeCheckDetail: String get() = NativeInteractor.exceptionMessage()

/**
 * The WifiManager is taken from the application context, not from the context that was passed in.
 */
fun isWifiEnabled(context: Context): Boolean =
    (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled

fun isGpsEnabled(context: Context): Boolean =
    (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)

/**
 * Checks only the fine-location permission, against the layer's stored context.
 */
fun hasLocationPermission(): Boolean = AppContextHolder.state.context
    .checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

/** Android 12+: the Wi-Fi check needs location on and its permission. */
fun checkLocationSettings(context: Context) {
    // Needs both location turned on and the fine-location permission; if either is missing, the
    // function only logs and does not start the Wi-Fi check.
    if (isGpsEnabled(context) && hasLocationPermission()) enableLocation(context)
    else AppLogger.debug(logTag(), "Location is needed for wifiSecurity")
}

/** With location available, the connected network's security is checked. */
fun enableLocation(context: Context) {
    // Constructs the Wi-Fi check inside the shared scope, so a new start cancels that work with
    // the rest.
    AppContextHolder.scope.launch { WifiSecurityCheckTask(context) }
}

/**
 * Passes the code to NetworkChecks.markSafe rather than raising it as a threat.
 */
fun reportError(code: Int) = NetworkChecks.markSafe(code)
