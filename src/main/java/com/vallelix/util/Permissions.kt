/*
 * Checks and requests runtime permissions and collects camera and picker results. PermissionUtil
 * answers at once: true when the action is already allowed; otherwise it starts a request and
 * returns false, so the caller has to act again once the answer arrives. PermissionObserver and
 * AttachmentObserver register their launchers in onCreate, so they must be added to a lifecycle
 * before their launch methods are called, and they publish results as LiveData values.
 * hasAnyPermissions reads server permission strings, trimming each entry, so "edit, delete" with
 * names "delete" is true.
 */
package com.vallelix.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object PermissionUtil {
    /**
     * Carried back to the activity's onRequestPermissionsResult with the storage answer.
     */
    private const val STORAGE_REQUEST_CODE = 301

    /** True when files may be saved; otherwise asks for the permission and returns false. */
    fun ensureStoragePermission(activity: Activity): Boolean {
        // On API level Q and up, this returns true without checking or asking; below that, only a
        // granted permission returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) return true
        // The answer goes to the activity, not to this object.
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_REQUEST_CODE)
        return false
    }

    /** True when the camera may be used; otherwise asks through the observer and returns false. */
    fun ensureCameraPermission(activity: Activity, observer: PermissionObserver): Boolean {
        if (hasCameraPermission(activity)) return true
        // The answer arrives later in observer.permissionResult.
        observer.requestPermissions(Manifest.permission.CAMERA)
        return false
    }

    /**
     * A null activity counts as not granted.
     */
    fun hasCameraPermission(activity: Activity?): Boolean =
        activity != null && isGranted(activity, Manifest.permission.CAMERA)

    /** permissions is the server's comma-separated list, e.g. "edit,delete". */
    fun hasAnyPermissions(permissions: String, vararg names: String): Boolean =
        permissions.split(',').map { it.trim() }.any { it in names }

    private fun isGranted(activity: Activity, permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
}

/** Asks for runtime permissions through the registry; results arrive in permissionResult. */
class PermissionObserver(private val registry: ActivityResultRegistry) : DefaultLifecycleObserver {
    /**
     * Holds the latest answer as a map from permission name to granted.
     */
    private val result = MutableLiveData<Map<String, Boolean>>()
    val permissionResult: LiveData<Map<String, Boolean>> get() = result
    /**
     * Assigned in onCreate; calling requestPermissions before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var launcher: ActivityResultLauncher<Array<String>>

    override fun onCreate(owner: LifecycleOwner) {
        // Registering with the owner ties the launcher to that lifecycle under the fixed key
        // "permissions".
        launcher = registry.register("permissions", owner, ActivityResultContracts.RequestMultiplePermissions()) {
            result.value = it
        }
    }

    fun requestPermissions(vararg permissions: String) = launcher.launch(arrayOf(*permissions))
}

/** Takes a photo or picks an image, video or file; the chosen uri arrives in attachmentResult. */
class AttachmentObserver(private val registry: ActivityResultRegistry) : DefaultLifecycleObserver {
    /** requestType: IMAGE (also a camera photo), VIDEO or FILE. */
    data class AttachmentResult(val requestType: Int, val uri: Uri)

    /**
     * Holds the latest chosen attachment with its request type.
     */
    private val result = MutableLiveData<AttachmentResult>()
    val attachmentResult: LiveData<AttachmentResult> get() = result
    /**
     * Assigned in onCreate, like pickers; launching before then throws.
     */
    private lateinit var capture: ActivityResultLauncher<Uri>
    private lateinit var pickers: List<ActivityResultLauncher<String>>
    /**
     * TakePicture only reports whether a photo was taken, so the target uri is kept here for the
     * callback.
     */
    private var captureUri: Uri? = null

    override fun onCreate(owner: LifecycleOwner) {
        // A cancelled or failed capture posts nothing.
        capture = registry.register("capture", owner, ActivityResultContracts.TakePicture()) { taken ->
            captureUri?.takeIf { taken }?.let { result.value = AttachmentResult(IMAGE, it) }
        }
        // Registers one GetContent launcher per type under the keys pick0, pick1 and pick2. The
        // list follows the constants' order, so pickers[IMAGE], pickers[VIDEO] and pickers[FILE]
        // find the right launcher. A null uri, as from a cancelled picker, posts nothing.
        pickers = listOf(IMAGE, VIDEO, FILE).map { type ->
            registry.register("pick$type", owner, ActivityResultContracts.GetContent()) { uri ->
                uri?.let { result.value = AttachmentResult(type, it) }
            }
        }
    }

    fun captureImage(uri: Uri) {
        // Stored before launching so the callback can report this uri.
        captureUri = uri
        capture.launch(uri)
    }

    fun pickUpImage() = pickers[IMAGE].launch("image/*")

    fun pickUpVideo() = pickers[VIDEO].launch("video/*")

    fun pickUpFile() = pickers[FILE].launch("*/*")

    /**
     * The values serve both as indices into pickers and as the requestType of results.
     */
    companion object {
        const val IMAGE = 0
        const val VIDEO = 1
        const val FILE = 2
    }
}
