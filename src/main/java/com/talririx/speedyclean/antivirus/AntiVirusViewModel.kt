/*
 * Runs an on-device malware scan of installed apps through the Mavapi library and publishes the
 * results, threat counts and status text through LiveData. performScan checks disclosure consent
 * and sets up the library on first use: the scanner controller, a definition update, then a
 * scanner instance. It then builds the package list and spreads the packages over a thread pool
 * whose listener collects results and progress. When an update or scanner creation fails, the
 * definition files are deleted and the update timestamp is reset, so the next run updates again.
 * removeThreat, reset and onCleared adjust or release the shared state after a scan.
 */
package com.talririx.speedyclean.antivirus

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.avira.mavapi.InitStatus
import com.avira.mavapi.MavapiConfig
import com.avira.mavapi.MavapiLibController
import com.avira.mavapi.localScanner.LocalScanner
import com.avira.mavapi.localScanner.LocalScannerConfig
import com.avira.mavapi.localScanner.LocalScannerController
import com.avira.mavapi.plugins.AVKCCertConfig
import com.avira.mavapi.updater.UpdaterConfig
import com.avira.mavapi.updater.UpdaterController
import com.avira.mavapi.updater.UpdaterResult
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.App
import com.talririx.speedyclean.cleaners.ScannableViewModel
import com.talririx.speedyclean.loadables.EngineInfo
import com.talririx.speedyclean.loadables.Preferences
import com.talririx.speedyclean.loadables.Whitelist
import com.talririx.speedyclean.util.formatDuration
import com.talririx.speedyclean.util.timeIntervalSince
import java.io.File
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit

class AntiVirusViewModel:ScannableViewModel<List<AntiVirusResultItem>>(){
    private lateinit var updaterController: UpdaterController
    private lateinit var localScanner: LocalScanner
    private lateinit var localScannerController: LocalScannerController

    /**
     * Set to true on the first infected result and recomputed by removeThreat; reset sets it back
     * to false.
     */
    val threatFound = MutableLiveData<Boolean>()
    val numberOfThreats = MutableLiveData<Int>()

    // Packages that are never scanned, including this app itself
    private val safeApps = listOf("com.scanguard.android",
        "com.totalav.android",
        "com.pcprotect.android",
        "com.networkprotect.ultravpn",
        "com.networkprotect.safevpn",

        App.applicationContext().packageName)

    /**
     * True only once all three lateinit fields are assigned; initializeIfNeeded uses it to skip
     * setup, and onCleared uses it to avoid touching an unassigned controller.
     */
    private fun isInitialized(): Boolean = this::updaterController.isInitialized && this::localScanner.isInitialized && this::localScannerController.isInitialized

    /**
     * Each early exit returns an empty list after posting a status text, so callers always get a
     * list and never an exception from these checks.
     */
    override suspend fun performScan(context: Context): List<AntiVirusResultItem> {
        if(!Preferences.hasAgreedToAvDisclosure) {
            status.postValue { L.t("No permission") }
            return listOf()
        }

        if(!initializeIfNeeded()) {
            status.postValue { L.t("Failed to update") }
            return listOf()
        }

        status.postValue { L.t("Preparing scan") }
        val packageList = fetchPackageList()

        // No scannable packages still shows the normal result text with a count of zero.
        if(packageList.isEmpty()) {
            status.postValue { resultTextFormatter(0) }
            return listOf()
        }

        status.postValue { L.t("Scanning") }
        val result = scanPackages(packageList)

        status.postValue { resultTextFormatter(result.infectedCount) }

        return result

    }

    /**
     * Keeps only apps whose source path does not start with /system and that are in neither the
     * Whitelist nor safeApps, and reduces each to its package name and APK path.
     */
    private fun fetchPackageList(): List<SimplePackageInfo>{
        val packages: List<PackageInfo>
        // From Android 13 the flags-object overload of getInstalledPackages is used, and the
        // int-flag overload below it is used on older versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            packages = App.applicationContext().packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(0))
        }else{
            packages = App.applicationContext().packageManager.getInstalledPackages(0)
        }

        return packages.filter {pi:PackageInfo -> !pi.applicationInfo.publicSourceDir.startsWith("/system") &&
                    !Whitelist.contains(pi.packageName) && !safeApps.contains(pi.packageName)
        }.map { pi -> SimplePackageInfo(pi.packageName, pi.applicationInfo.publicSourceDir) }
    }

    private fun scanPackages(packages: List<SimplePackageInfo>): List<AntiVirusResultItem> {
        if(packages.isEmpty())
            return listOf()

        // Kept as a Float so the progress division below is not integer division.
        val totalPackages: Float = packages.size.toFloat()
        Log.i(TAG, "Found $totalPackages packages to scan")
        // Synchronized because onPackageScanned is called from several executor threads at once.
        val results: MutableList<AntiVirusResultItem> = Collections.synchronizedList(ArrayList<AntiVirusResultItem>())

        val start: Long = System.currentTimeMillis()

        // Leaves one core free, with a minimum of one: 8 cores give 7 threads, and 1 core gives 1.
        val threads: Int = Math.max(1, Runtime.getRuntime().availableProcessors() - 1)
        val listener: MavapiExecutionListener = object : MavapiExecutionListener {
            // Counted here under the listener's lock: numberOfThreats.value only changes once the
            // main thread applies a post, so it cannot be read back between scanner threads.
            private var threats: Int = numberOfThreats.value ?: 0

            override fun onPackageScanned(result: AntiVirusResultItem) {
                results.add(result)
                if(result.isInfected()){
                    // Posts true only when the current value is null or false; the value may still
                    // lag behind a pending post, so more than one post can happen.
                    if(threatFound.value == null || threatFound.value == false)
                        threatFound.postValue(true)

                    synchronized(this) { numberOfThreats.postValue(++threats) }
                }
            }

            override fun onScanCountUpdated(newCount: Int) {
                // Converts the scanned count to a whole percentage, for example 3 of 8 packages
                // gives 37.5, which becomes 37.
                progress.postValue((newCount/totalPackages * 100).toInt())
            }
        }
        // Each ScannerTask gets only its APK path and the executor, so the controller, package
        // list and listener are reached through the executor.
        val threadPoolExecutor: MavapiExecutor = MavapiExecutor(threads, localScannerController, packages, listener)
        Log.d(TAG, "Using $threads threads for AV scan")
        for (sp: SimplePackageInfo in packages) {
            val path: String = sp.sourceDir
            threadPoolExecutor.execute(ScannerTask(path, threadPoolExecutor))
        }
        // shutdown lets queued tasks finish; after 60 seconds shutdownNow interrupts the remaining
        // tasks, so the results can be incomplete.
        threadPoolExecutor.shutdown()
        try {
            if (!threadPoolExecutor.awaitTermination(60, TimeUnit.SECONDS)) {
                threadPoolExecutor.shutdownNow()
            }
        } catch (ex: InterruptedException) {
            threadPoolExecutor.shutdownNow()
            // Restores the interrupt flag that awaitTermination cleared, so callers can still see
            // the interruption.
            Thread.currentThread().interrupt()
        }

        val elapsed: Long = System.currentTimeMillis() - start
        Log.d(TAG, "AV scan took " + formatDuration(elapsed))

        return results

    }

    /**
     * Removes every entry with the threat's package name and recounts the remaining infected
     * items, keeping the status, count and flag consistent. If no result has been posted, it does
     * nothing.
     */
    public fun removeThreat(threat: AntiVirusResultItem.Infected) {
        val remaining = result.value?.filter {item -> item.packageInfo.packageName != threat.packageInfo.packageName} ?: return

        result.postValue(remaining)
        val threatCount = remaining.filter { r -> r.isInfected() }.count()

        status.postValue { resultTextFormatter(threatCount) }

        numberOfThreats.postValue(threatCount)
        threatFound.postValue(threatCount > 0)

    }

    /**
     * The steps run in a fixed order: configure the library, check the controller, update
     * definitions, then create a scanner. Any failure returns false before localScanner can be
     * assigned by a successful run.
     */
    private fun initializeIfNeeded():Boolean{
        if(isInitialized())
            return true

        initializeMavapi()

        localScannerController = MavapiLibController.getLocalScannerController()
        // A failed controller stops setup before the updater is fetched or any definitions are
        // downloaded.
        if (localScannerController.getInitializationStatus() === InitStatus.FAILED) {
            return false
        }
        updaterController = MavapiLibController.getUpdaterController()


        status.postValue { L.t("Updating virus definitions") }
        if (!updateDefinitions())
            return false

        if(!initializeLocalScanner())
            return false

        return true;
    }

    private fun initializeMavapi(){
        val context:Context = App.applicationContext()
        MavapiLibController.initialize(context).add(MavapiConfig.Builder(context))
            .add(LocalScannerConfig.Builder(context).setDetectAdspy(true).setDetectAdware(true).setDetectAppl(true).setDetectPfs(true).setDetectPua(true).setDetectSpr(true)
                .setProductCode("61088"))
            .add(UpdaterConfig.Builder(context)).add(AVKCCertConfig.Builder(context)).build()
    }

    /**
     * Returns true without contacting the updater while the definitions are recent enough. Only
     * the result for the local scanner's own update module decides success.
     */
    private fun updateDefinitions():Boolean{
        if(!shouldUpdate())
            return true

        // Existing scanner instances are cleared before updateAllComponents runs.
        MavapiLibController.getLocalScannerController().clearInstances()
        val updaterResult: Map<String?, UpdaterResult?> = updaterController.updateAllComponents()
        val componentUpdateResult: UpdaterResult? = updaterResult[localScannerController.getUpdateModule().getModuleName()]
        when(componentUpdateResult){
            UpdaterResult.DONE -> {
                EngineInfo.lastAVDefinitionUpdate = Date().time
                EngineInfo.lastMavapiUpdaterResponse = componentUpdateResult.name
            }

            // UP_TO_DATE records the response but not the time, so shouldUpdate keeps asking for
            // an update once 30 minutes have passed since the last DONE.
            UpdaterResult.UP_TO_DATE -> EngineInfo.lastMavapiUpdaterResponse = componentUpdateResult.name

            // An incompatible definition set and every other result, including a missing entry
            // (null), delete the definition files and fail setup.
            UpdaterResult.ERROR_INCOMPATIBLE_VDF -> {
                Log.e(TAG,"Error: Incompatible VDF")
                clearVdfs()
                return false
            }
            else -> {
                EngineInfo.lastMavapiUpdaterResponse = componentUpdateResult?.name ?: ""
                clearVdfs()
                return false
            }
        }

        return true
    }

    /**
     * Tries at most four times, with counter running from 1 to 4. After each failed instance, the
     * definition files and instances are cleared before the next attempt.
     */
    private fun initializeLocalScanner():Boolean {
        var counter = 1
        while (counter < 5) {
            val scanner:LocalScanner = localScannerController.createInstance()
            localScanner = scanner
            if (scanner.initStatus == InitStatus.SUCCESSFUL)
                return true
            else {
                Log.e(TAG, "Mavapi Initialization failed: error code ${localScanner.initErrorCode}")
                clearVdfs()
                localScannerController.clearInstances()
            }
            ++counter
        }

        return false
    }

    private fun clearVdfs() {
        // The path is built from dataDir with any trailing slash removed, for example "/data/x/"
        // becomes "/data/x/bin/antivirus".
        val path: String = App.applicationContext().applicationInfo.dataDir.removeSuffix("/") + "/bin/antivirus"
        // listFiles returns null when the directory is missing, and then nothing is deleted.
        File(path).listFiles()?.filter { f -> f.path.endsWith(".vdf") || f.path.endsWith(".info") || f.path.endsWith(".idx") }?.forEach{it.delete()}
        // Long.MIN_VALUE is at or below zero, so shouldUpdate forces an update on the next setup.
        EngineInfo.lastAVDefinitionUpdate = Long.MIN_VALUE
    }

    /**
     * A timestamp at or below zero means the definitions were never updated or were cleared.
     * Otherwise an update is needed after 30 minutes, so 29 gives false and 30 gives true.
     */
    private fun shouldUpdate():Boolean {
        if(EngineInfo.lastAVDefinitionUpdate <= 0)
            return true
        return Date().timeIntervalSince(Date(EngineInfo.lastAVDefinitionUpdate), TimeUnit.MINUTES) >= 30
    }

    /**
     * Selects the singular or plural form by count, for example 1 gives "1 Malware Threat Found!".
     */
    override val resultTextFormatter: (Int) -> String
        get() = { intValue -> L.p("{0} Malware Threat Found!", "{0} Malware Threats Found!",intValue, intValue) }

    /**
     * Uses setValue rather than postValue, so it must run on the main thread and the values change
     * at once.
     */
    override fun reset(){
        super.reset()

        threatFound.value = false
        numberOfThreats.value = 0
    }

    /**
     * Releases scanner instances only when setup had completed.
     */
    override fun onCleared(){
        super.onCleared()
        if(isInitialized())
            localScannerController.clearInstances()

    }

    companion object{
        /**
         * Returns the app's visible label, or the package name itself when the package is not
         * installed.
         */
        fun getAppNameFromPkgName(context: Context, pkg: String): String {
            try {
                val packageManager = context.packageManager
                val info: ApplicationInfo =
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                        packageManager.getApplicationInfo(pkg, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
                    }
                    else{
                        packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA)
                    }
                return packageManager.getApplicationLabel(info).toString()

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return pkg
        }
    }
}
