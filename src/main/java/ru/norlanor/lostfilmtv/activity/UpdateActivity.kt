/*
 * Presents a pending update taken from Updater and drives its download and installation, but only
 * while both external-storage permissions are held. onCreate and the permission result both lead
 * to buildUI on success, or otherwise to a blocking dialog whose retry button requests permissions
 * again. The update button calls startUpdate. Its progress callback updates the bar and text, and
 * at 100 percent it launches the install intent once and closes every activity of the task. For a
 * forced release, cancel ends the whole process instead of only this screen.
 */
package ru.norlanor.lostfilmtv.activity

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import ru.norlanor.lostfilmtv.BuildConfig
import ru.norlanor.lostfilmtv.R
import ru.norlanor.lostfilmtv.databinding.ActivityUpdateBinding
import ru.norlanor.lostfilmtv.updater.Updater
import ru.norlanor.lostfilmtv.utils.Utils
import kotlin.system.exitProcess

class UpdateActivity : FragmentActivity() {
    /**
     * Set only in buildUI. startUpdate's callback reads it, so that callback relies on buildUI
     * having run first.
     */
    private lateinit var binding: ActivityUpdateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(checkGrantedPermission()) buildUI()
        else onCancelPermission()
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Must equal the request code passed to requestPermissions in checkGrantedPermission. Every
        // requested permission must be granted.
        if(requestCode == 1488) {
            // An empty result array means the request was interrupted, so it is treated as a
            // refusal.
            if(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) buildUI()
            else onCancelPermission()
        }
    }
    /**
     * Returns true only when both permissions are already held. Otherwise it requests just the
     * missing ones and returns false, and the real answer then arrives in
     * onRequestPermissionsResult.
     */
    private fun checkGrantedPermission(): Boolean {
        val permissions = ArrayList<String>()
        if(this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)

        if(this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if(permissions.isNotEmpty()) {
            this.requestPermissions(permissions.toTypedArray(), 1488)
            return false
        } else return true
    }
    private fun buildUI() {
        binding = ActivityUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val newRelease = Updater.release
        binding.apply {
            appNewVersion.text = String.format(resources.getString(R.string.new_version), newRelease.versionName)
            appCurrentVersion.text = String.format(resources.getString(R.string.current_version), BuildConfig.VERSION_NAME)
            appUpdateChangelog.text = newRelease.changelog
            btnUpdate.setOnClickListener {
                // Permissions are checked again before each download, since they can change while
                // the screen is open.
                if(checkGrantedPermission()) {
                    btnUpdate.isEnabled = false
                    pbUpdateInfo.visibility = View.VISIBLE
                    pbUpdate.visibility = View.VISIBLE
                    // Only exceptions thrown while starting the download are caught here, and
                    // their message goes into the info text. The button is not enabled again
                    // afterward.
                    try {
                        startUpdate()
                    }catch (ex: Exception) {
                        pbUpdateInfo.text = ex.localizedMessage
                    }
                } else onCancelPermission()
            }
            btnCancel.setOnClickListener {
                // For a forced release, declining closes every activity and exitProcess then ends
                // the process too. For a normal release, only this screen finishes.
                if(Updater.release.forced) {
                    finishAffinity()
                    exitProcess(0)
                } else {
                    finish()
                }
            }
        }
    }

    private fun onCancelPermission() {
        // The dialog cannot be cancelled, so the user must either request the permissions again or
        // close the app entirely.
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setIcon(R.drawable.ic_launcher_round)
            .setTitle(R.string.app_name)
            .setMessage("Для работы автоматического обновления требуется доступ к файлам. Пожалуйста разрешите доступ к файлам!!!")
            .setPositiveButton("Разрешить") { _, _ ->
                checkGrantedPermission()
            }
            .setNeutralButton("Закрыть") { _, _ ->
                finishAffinity()
                exitProcess(0)
            }
            .create()
            .show()
    }
    private fun startUpdate() {
        val progressBar = findViewById<ProgressBar>(R.id.pbUpdate)
        progressBar.isIndeterminate = false
        // The callback captures this flag, which keeps the install from starting twice if a
        // progress of 100 or more is reported more than once.
        var processing = false;
        if(checkGrantedPermission())
            Updater.startUpdate { downloadedBytes, totalBytes ->
                val progress = downloadedBytes * 100 / totalBytes
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) progressBar.setProgress(progress.toInt(), true)
                else progressBar.progress = progress.toInt()
                // Text and visibility changes are posted to the main looper, so they run on the UI
                // thread whichever thread invokes the callback.
                Handler(Looper.getMainLooper()).post {
                    binding.pbUpdateInfo.text = String.format(
                            resources.getString(R.string.update_info),
                            Utils.b2Mb(downloadedBytes),
                            Utils.b2Mb(totalBytes)
                        )
                    if(progress >= 100) {
                        binding.pbUpdate.visibility = View.GONE
                        if(!processing) {
                            processing = true
                            // Opens the intent returned by Updater.installUpdate, then closes all
                            // activities of this task.
                            startActivity(Updater.installUpdate())
                            finishAffinity()
                        }
                    }
                }
            }
    }
}
