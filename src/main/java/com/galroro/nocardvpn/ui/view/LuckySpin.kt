/*
 * Draws a spinning prize wheel (title, pan and pointer) on a SurfaceView from a worker thread, and
 * reports an added time chosen by where the pan stops. surfaceCreated starts the thread, which
 * calls draw about every 50 ms while isRunning is set, and each frame advances mStartAngle by
 * mSpeed. luckyStart and luckyEnd switch the speed between rising and falling; once it falls to
 * zero the pan stays put. surfaceDestroyed stops and joins the thread and then publishes false,
 * after which addTimeResult maps the final angle to one of six values.
 */
package com.galroro.nocardvpn.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.galroro.nocardvpn.R

import java.util.Random

/**
 * LuckSpin View to spin for a unlocked time.
 * Implement the [SurfaceHolder.Callback]
 * and prepare to a new thread to [Runnable].
 */
class LuckySpin(
    context: Context?,
    attributeSet: AttributeSet?
) : SurfaceView(context, attributeSet), SurfaceHolder.Callback, Runnable {
    /**
     * Volatile because the surface callbacks write it on the UI thread while the draw thread's
     * loop reads it.
     */
    @Volatile
    private var isRunning = false
    /**
     * False makes the speed rise each frame, true makes it fall; it is read by the draw thread on
     * the next frame.
     */
    private var isShouldEnd = false
    private var drawThread: Thread? = null
    /**
     * Valid only between lockCanvas and unlockCanvasAndPost inside draw; every draw helper uses it
     * through !!.
     */
    private var mCanvas: Canvas? = null
    private var mPaint: Paint? = null
    /**
     * Set to true in surfaceCreated and to false only after the draw thread has been joined.
     */
    var isRunningAsLiveData: MutableLiveData<Boolean> = MutableLiveData()

    // Pan
    private val mPanBitmap: Bitmap =
        BitmapFactory.decodeResource(resources, R.mipmap.ic_lucky_spin_pan)
    private var mPanBmpWidth = 0
    private var mPanBmpHeight = 0
    /**
     * Replaced by a random angle on the first frame that gets a canvas.
     */
    private var mStartAngle = 60f
    private var mSpeed = 20f

    // Pointer
    private val mPointerBitmap: Bitmap =
        BitmapFactory.decodeResource(resources, R.mipmap.ic_lucky_spin_pointer)

    // Title
    private val mTitleBitmap: Bitmap =
        BitmapFactory.decodeResource(resources, R.mipmap.ic_lucky_spin_title)
    private var mTitleBmpWidth = 0
    private var mTitleBmpHeight = 0

    // View Size
    private var mViewWidth = 0
    private var mViewHeight = 0

    // SurfaceHolder
    private val mHolder: SurfaceHolder = holder

    // Result
    private var isFirstStart = true

    /**
     * Stays -1 until addTimeResult is read after the view stops running.
     */
    @Volatile
    private var mAddTimeResult = -1

    init {
        // Registering the callback lets the surface's own lifecycle start and stop the draw
        // thread.
        mHolder.addCallback(this)
        isFocusable = true
        isFocusableInTouchMode = true
        keepScreenOn = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 基准尺寸为背景框的尺寸
        mPanBmpWidth = mPanBitmap.width
        mPanBmpHeight = mPanBitmap.height
        mTitleBmpWidth = mTitleBitmap.width
        mTitleBmpHeight = mTitleBitmap.height
        mViewWidth = measuredWidth
        mViewHeight = measuredHeight
        // Both sides are at least the pan bitmap's size; the height also adds 125/160 of the title
        // height, so a 160-pixel title adds 125 pixels.
        setMeasuredDimension(
            Math.max(mPanBmpWidth, mViewWidth),
            Math.max(mPanBmpHeight, mViewHeight + mTitleBmpHeight * 125 / 160)
        )
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Must be true before the thread starts, or run's loop would exit at once.
        isRunning = true
        isRunningAsLiveData.value = true
        initPaint()
        drawThread = Thread(this)
        drawThread!!.start()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Clearing the flag ends the loop in run; the thread is joined, so no frame locks the
        // canvas after the surface is gone.
        isRunning = false
        // Blocks the UI thread until the current frame and its sleep finish, at most about one
        // frame plus 50 ms.
        drawThread?.join()
        // Published after the join, so observers see false only once the final angle is fixed,
        // which is also when addTimeResult stops returning -1.
        isRunningAsLiveData.value = false
    }

    /**
     * Execute draw logic.
     */
    private fun draw() {
        try {
            // 获得canvas
            mCanvas = mHolder.lockCanvas()
            // lockCanvas returns null when the surface is not ready; the frame is skipped and
            // finally does not unlock.
            if (mCanvas == null) return
            // Randomized inside draw because initRandomStartAngle paints onto the locked canvas.
            if (isFirstStart) {
                initRandomStartAngle()
                isFirstStart = false
            }
            // 设置速度
            val startAngle = mStartAngle
            // Capping before the step means the pan moves at most 20 degrees per frame; rising
            // speed goes from 20 to 24 and is cut back to 20 on the next frame.
            if (mSpeed >= 20) mSpeed = 20f
            mStartAngle += mSpeed
            // After luckyEnd the steps are 20, 19.5 and so on down to 0.5, so the pan travels 410
            // more degrees over 40 frames, about two seconds.
            mSpeed += if (isShouldEnd) -0.5f else 4f
            // Stop once the pan no longer moves forward
            if (mStartAngle <= startAngle) mSpeed = 0f
            // 执行状态
            drawTitle()
            // Drawn in this order so the pointer sits on top of the pan.
            drawPan(mStartAngle)
            drawPointer()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // 释放
            if (mCanvas != null) mHolder.unlockCanvasAndPost(mCanvas)
        }
    }

    /**
     * Init random start angle.
     */
    private fun initRandomStartAngle() {
        // Gives a start angle in the range [0, 360).
        mStartAngle = Random().nextFloat() * 360
        drawPan(mStartAngle)
    }

    /**
     * Draw pan.
     */
    private fun drawPan(startAngle: Float) {
        // With view height H and title height h, the pan's center lies halfway between h*65/160
        // and H; for H 1000 and h 160 that is 467 + 65 = 532.
        val x = ((measuredWidth - mPanBitmap.width) / 2).toFloat()
        val y =
            ((measuredHeight - mTitleBmpHeight * 65 / 160) / 2 + mTitleBmpHeight * 65 / 160 - mPanBmpHeight / 2).toFloat()
        val mMatrix = Matrix()
        mMatrix.postTranslate(x, y)
        val px = (measuredWidth / 2).toFloat()
        val py = ((measuredHeight - mTitleBmpHeight * 65 / 160) / 2 + mTitleBmpHeight * 65 / 160).toFloat()
        // Rotation and scale use the same pivot as the pan's center, so the pan turns in place.
        mMatrix.postRotate(startAngle, px, py)
        mMatrix.postScale(.99f, .99f, px, py)
        mCanvas!!.drawBitmap(mPanBitmap, mMatrix, mPaint)
    }

    /**
     * Draw pointer.
     * The position is [LuckySpin.drawPan]
     */
    private fun drawPointer() {
        val x = ((measuredWidth - mPointerBitmap.width) / 2).toFloat()
        // Places the point 160/261 of the way down the pointer bitmap on the pan's center line.
        val y =
            ((measuredHeight - mTitleBmpHeight * 65 / 160) / 2 + mTitleBmpHeight * 65 / 160 - mPointerBitmap.height * 160 / 261).toFloat()
        val mMatrix = Matrix()
        mMatrix.postTranslate(x, y)
        mMatrix.postScale(
            .99f,
            .90f,
            x + mPointerBitmap.width / 2,
            y + mPointerBitmap.height / 2
        )
        mCanvas!!.drawBitmap(mPointerBitmap, mMatrix, mPaint)
    }

    /**
     * Draw title of the pan.
     */
    private fun drawTitle() {
        val mMatrix = Matrix()
        // The title is centered horizontally at the top and scaled around its bottom center.
        mMatrix.postTranslate(((measuredWidth - mTitleBitmap.width) / 2).toFloat(), 0f)
        mMatrix.postScale(
            .99f,
            .99f,
            (measuredWidth / 2).toFloat(),
            mTitleBmpHeight.toFloat()
        )
        mCanvas!!.drawBitmap(mTitleBitmap, mMatrix, mPaint)
    }

    /**
     * Init [Paint].
     */
    private fun initPaint() {
        mPaint = Paint()
        mPaint!!.isAntiAlias = true
    }

    /**
     * Get [Int] value of add time result, or -1 while still running.
     */
    val addTimeResult: Int
        get() {
            // Recomputed from the current angle on each read once the view has stopped; while
            // running it is always -1.
            if (!isRunning) {
                calculateAddTimeResult(mStartAngle)
                return mAddTimeResult
            }
            return -1
        }

    /**
     * Calculate [mAddTimeResult] by angle of spin.
     */
    private fun calculateAddTimeResult(startAngle: Float) {
        // The angle only grows from a non-negative start, so temp falls in [0, 360); for example
        // 785 gives 65, which maps to 60. Only a negative or non-finite angle reaches -1.
        val temp = startAngle % 360.0f
        // 1 - 60 10
        // 2 - 120 60
        // 3 - 180 50
        // 4 - 240 40
        // 5 - 300 30
        // 6 - 360 20
        mAddTimeResult = when {
            temp >= 0.00f && temp < 60.00f -> 10
            temp >= 60.00f && temp < 120.00f -> 60
            temp >= 120f && temp < 180.00f -> 50
            temp >= 180f && temp < 240.00f -> 40
            temp >= 240f && temp < 300.00f -> 30
            temp >= 300f && temp < 360.00f -> 20
            else -> -1
        }
    }

    override fun run() {
        // Each pass takes at least 50 ms, so the wheel redraws at most about 20 times a second.
        while (isRunning) {
            // 获得当前UTC毫秒数
            val start = System.currentTimeMillis()
            // 子线程做了绘制canvas的工作
            draw()
            // 获得绘制结束时UTC毫秒数
            val diff = System.currentTimeMillis() - start
            // 至少要50毫秒才执行一次刷新
            if (diff < 50) {
                try {
                    // An interrupt only cuts the sleep short; the loop keeps running until
                    // isRunning is cleared.
                    Thread.sleep(50 - diff)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * LuckySpin rotating start listener will set [LuckySpin.isShouldEnd] false.
     */
    fun luckyStart() {
        isShouldEnd = false
    }

    /**
     * LuckySpin rotating end listener will set [LuckySpin.isShouldEnd] true.
     */
    fun luckyEnd() {
        isShouldEnd = true
    }

    /**
     * Get AsLiveData of Boolean.
     */
    fun getIsRunningAsLiveData(): LiveData<Boolean> = isRunningAsLiveData
}
