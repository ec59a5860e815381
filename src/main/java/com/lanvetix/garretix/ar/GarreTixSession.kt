/*
 * Builds and owns a camera-to-tracker frame graph from the cn.garretix library, and maps tracked
 * target runtime IDs to page assets. initialize must run first. It checks that the components are
 * available, opens the camera, creates every node, queues the target loads and then wires the
 * graph. start, stop, peekOutputFrame and dispose act on the objects it created. runScheduler
 * drains the scheduler that loadTarget hands to the tracker. dispose releases every node and nulls
 * the fields, returning the holder to its uninitialized state.
 */
package com.lanvetix.garretix.ar

import android.app.Activity
import android.util.Log

import cn.garretix.CameraDevice
import cn.garretix.CameraDeviceSelector
import cn.garretix.DelayedCallbackScheduler
import cn.garretix.FeedbackFrameFork
import cn.garretix.ImageTarget
import cn.garretix.ImageTracker
import cn.garretix.InputFrameFork
import cn.garretix.InputFrameThrottler
import cn.garretix.InputFrameToFeedbackFrameAdapter
import cn.garretix.InputFrameToOutputFrameAdapter
import cn.garretix.OutputFrame
import cn.garretix.OutputFrameBuffer
import cn.garretix.OutputFrameFork
import cn.garretix.OutputFrameJoin
import cn.garretix.Vec2I
import cn.garretix.VideoPlayer

/**
 * GarreTix session configuration and lifecycle holder.
 * Holds all GarreTix objects.
 */
class GarreTixSession(private val activity: Activity) {

    /**
     * Content bound to one image target: nullable animation, video and game paths, a renderer, and
     * a placement rect in percent.
     */
    data class PageAsset(
        val pageId: String,
        val animationType: String?,
        val videoPath: String?,
        val gamePath: String?,
        val rect: RectPct,
        val videoRenderer: VideoRenderer?,
    )

    /**
     * Pairs an image file and target name with the PageAsset that is registered once the tracker
     * loads that target.
     */
    data class TargetLoadRequest(
        val imagePath: String,
        val targetName: String,
        val pageAsset: PageAsset,
    )

    /**
     * Each of these is null until initialize and again after dispose; connectPipeline dereferences
     * all of them with !!.
     */
    private var scheduler: DelayedCallbackScheduler? = null
    private var camera: CameraDevice? = null
    private var tracker: ImageTracker? = null
    private var throttler: InputFrameThrottler? = null
    private var inputFrameFork: InputFrameFork? = null
    private var i2OAdapter: InputFrameToOutputFrameAdapter? = null
    private var i2FAdapter: InputFrameToFeedbackFrameAdapter? = null
    private var join: OutputFrameJoin? = null
    private var outputFrameFork: OutputFrameFork? = null
    private var feedbackFrameFork: FeedbackFrameFork? = null
    private var oFrameBuffer: OutputFrameBuffer? = null

    /**
     * Keys are tracker runtime IDs; an entry exists only for a target whose load callback reported
     * success.
     */
    val pageByRuntimeId = mutableMapOf<Int, PageAsset>()

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    fun initialize(licenseKey: String, targets: List<TargetLoadRequest>): Boolean {
        // Fails before anything is created when any of the three components is missing.
        if (!(CameraDevice.isAvailable() && ImageTracker.isAvailable() && VideoPlayer.isAvailable())) {
            Log.e(TAG, "GarreTix components not available")
            return false
        }

        scheduler = DelayedCallbackScheduler()

        // An early return here or below leaves the scheduler and camera in their fields; dispose
        // still releases them.
        camera = CameraDeviceSelector.createCameraDevice(0)
        val cam = camera ?: return false
        if (!cam.openWithPreferredType(1)) {
            Log.e(TAG, "Failed to open camera")
            return false
        }
        cam.setSize(Vec2I(1280, 960))
        cam.setFocusMode(2)

        tracker = ImageTracker.create()
        throttler = InputFrameThrottler.create()
        // The two-way input fork feeds the output and feedback adapters, and the two-input join
        // merges the camera passthrough with the tracker result.
        inputFrameFork = InputFrameFork.create(2)
        join = OutputFrameJoin.create(2)
        oFrameBuffer = OutputFrameBuffer.create()
        i2OAdapter = InputFrameToOutputFrameAdapter.create()
        i2FAdapter = InputFrameToFeedbackFrameAdapter.create()
        outputFrameFork = OutputFrameFork.create(2)
        feedbackFrameFork = FeedbackFrameFork.create(1)

        // A target whose image file fails to load is logged and skipped, so initialize still
        // returns true.
        for (req in targets) {
            loadTarget(tracker!!, scheduler!!, req)
        }

        // Wiring comes last because every node must already exist.
        connectPipeline()
        return true
    }

    private fun connectPipeline() {
        val cam = camera!!; val thr = throttler!!; val ifFork = inputFrameFork!!
        val i2o = i2OAdapter!!; val i2f = i2FAdapter!!; val join = join!!
        val ofFork = outputFrameFork!!; val ffFork = feedbackFrameFork!!
        val obuf = oFrameBuffer!!; val tr = tracker!!

        // Camera frames go through the throttler into the fork. Branch 0 passes to the join's
        // input 0, and branch 1 feeds the tracker. The tracker's result enters join input 1. The
        // joined frame goes to the buffer and back to the feedback adapter's side input.
        cam.inputFrameSource().connect(thr.input())
        thr.output().connect(ifFork.input())
        ifFork.output(0).connect(i2o.input())
        i2o.output().connect(join.input(0))
        ifFork.output(1).connect(i2f.input())
        i2f.output().connect(ffFork.input())
        ffFork.output(0).connect(tr.feedbackFrameSink())
        tr.outputFrameSource().connect(join.input(1))
        join.output().connect(ofFork.input())
        ofFork.output(0).connect(obuf.input())
        ofFork.output(1).connect(i2f.sideInput())
        // Closes the loop, so the buffer's signal paces how the throttler passes on camera frames.
        obuf.signalOutput().connect(thr.signalInput())

        // Sizes the camera buffer to what the nodes need, plus 2 spare.
        cam.setBufferCapacity(
            thr.bufferRequirement() + i2f.bufferRequirement() +
                    obuf.bufferRequirement() + tr.bufferRequirement() + 2
        )
    }

    private fun loadTarget(tr: ImageTracker, sched: DelayedCallbackScheduler, req: TargetLoadRequest) {
        // 当前app 仅使用图片作为target
        val target = ImageTarget.createFromImageFile(
            req.imagePath, 0, req.targetName, "", "", 1f
        ) ?: run {
            Log.e(TAG, "createFromImageFile failed for ${req.targetName}")
            return
        }
        // On success, the page asset is stored under the runtime ID the tracker assigned.
        tr.loadTarget(target, sched) { loadedTarget, ok ->
            if (ok) {
                pageByRuntimeId[loadedTarget.runtimeID()] = req.pageAsset
                Log.i(TAG, "Target loaded: ${req.targetName} runtimeId=${loadedTarget.runtimeID()}")
            } else {
                Log.e(TAG, "Target load failed: ${req.targetName}")
            }
        }
        target.dispose()
    }

    // ── Frame polling ─────────────────────────────────────────────────────────

    fun peekOutputFrame(): OutputFrame? = oFrameBuffer?.peek()

    /**
     * Runs queued callbacks until none remain; does nothing without a scheduler.
     */
    fun runScheduler() {
        val s = scheduler ?: return
        while (s.runOne()) { /* drain */ }
    }

    // ── Session control ───────────────────────────────────────────────────────

    fun start(): Boolean = (camera?.start() ?: false) and (tracker?.start() ?: true)

    /**
     * Each call is skipped for a field that is null.
     */
    fun stop() {
        camera?.stop()
        tracker?.stop()
    }

    /**
     * Stops, closes the camera and tracker, disposes each node and the scheduler, then clears the
     * map and nulls every field.
     */
    fun dispose() {
        stop()
        camera?.close()
        tracker?.close()
        listOf(throttler, inputFrameFork, i2OAdapter, i2FAdapter, join, outputFrameFork, feedbackFrameFork,
            oFrameBuffer, scheduler, camera, tracker).forEach { it?.dispose() }
        pageByRuntimeId.clear()
        scheduler = null
        camera = null
        tracker = null
        throttler = null; inputFrameFork = null; i2OAdapter = null; i2FAdapter = null
        join = null; outputFrameFork = null; feedbackFrameFork = null; oFrameBuffer = null
    }

    /**
     * Null outside the span from initialize to dispose.
     */
    fun scheduler() = scheduler

    companion object {
        private const val TAG = "GarreTixSession"
    }
}
