/*
 * Draws a spinning prize wheel on a SurfaceView from its own background thread and turns the
 * wheel's final angle into an add-time amount. The surface callbacks start and stop the thread,
 * which redraws about every 50 ms. Each frame advances the angle by the current speed, which rises
 * toward a cap of 20 degrees per frame and falls by 0.5 per frame after luckyEnd until the wheel
 * halts. Running state is published through LiveData, and getAddTimeResult maps the angle to a
 * value only once the draw loop has stopped.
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

class LuckySpin2 : SurfaceView, SurfaceHolder.Callback, Runnable {
    private var mHolder: SurfaceHolder = holder
    private var mCanvas: Canvas? = null
    /**
     * Written by the surface callbacks and read by the draw thread, so it is volatile.
     */
    @Volatile
    private var isRunning = false
    var isRunningAsLiveData = MutableLiveData<Boolean>()

    private var drawThread: Thread? = null

    /**
     * 背景图
     */
    private var mLuckyBackground = BitmapFactory.decodeResource(resources, R.mipmap.ic_lucky_spin_background)

    /**
     * lucky 转盘图片
     */
    private var mPanBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_lucky_spin_pan)

    /**
     * pointer 指针
     */
    private var mPointerBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_lucky_spin_pointer)

    /**
     * 转盘宽高
     */
    private var mPanBmpWidth = 0
    private var mPanBmpHeight = 0

    /**
     * 中心点
     */
    private var mCenter = 0

    private var mPaint: Paint? = null

    /**
     * 开始角度
     */
    private var mStartAngle = 0f


    /**
     * 速度
     */
    private var mSpeed = 20f


    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        mHolder.addCallback(this)
        isFocusable = true
        isFocusableInTouchMode = true
        //设置常亮
        keepScreenOn = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //设置测量宽高 不小于背景图宽高
        mPanBmpWidth = mPanBitmap.width
        mPanBmpHeight = mPanBitmap.height
        // Each side is at least the background bitmap's size, even if the parent measured less.
        val width = Math.max(mLuckyBackground.width, measuredWidth)
        val height = Math.max(mLuckyBackground.height, measuredHeight)
        mCenter = width / 2
        setMeasuredDimension(width, height)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        isRunning = true
        isRunningAsLiveData.value = true
        initPaint()
        drawThread = Thread(this)
        drawThread?.start()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The draw loop stops after finishing its current frame, which the join waits for.
        isRunning = false
        drawThread?.join()
        isRunningAsLiveData.value = false
    }

    private fun draw() {
        try {
            mCanvas = mHolder.lockCanvas()
            if (mCanvas == null) return
            // Only this view's first frame picks a random start, because nothing resets the flag
            // when the surface is recreated.
            if (isFirstStart) {
                initRandomStartAngle()
                isFirstStart = false
            }
            val lastAngle = mStartAngle
            // Speed is capped at 20 degrees per frame before use. Speeding up adds 4 per frame, so
            // from rest it reaches 20 in five frames. Slowing from 20 removes 0.5 per frame, which
            // gives 40 more frames and 20 + 19.5 + ... + 0.5 = 410 degrees before halting.
            mSpeed = if (mSpeed >= 20f) 20f else mSpeed
            mStartAngle = mStartAngle + mSpeed
            mSpeed = if (isShouldEnd) mSpeed - 0.5f else mSpeed + 4
            // Once speed reaches zero or below, the angle stops growing, so speed is pinned at 0
            // and the wheel stays put instead of turning backwards.
            if (mStartAngle <= lastAngle) {
                mSpeed = 0f
            }
            drawPan(mStartAngle)
            drawPointer()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The canvas is posted only if one was obtained, since lockCanvas returns null when
            // the surface is unavailable.
            mCanvas?.also {
                mHolder.unlockCanvasAndPost(it)
            }
        }
    }

    //存在于第一次开始旋转时，随机绘制角度
    private var isFirstStart = true
    private fun initRandomStartAngle() {
        mStartAngle = Random().nextFloat() * 360
        drawPan(mStartAngle)
    }

    private fun drawPan(degrees: Float) {
        // The pan is first centred in the view, then rotated about the view centre by the
        // accumulated angle, then shrunk slightly about that same centre.
        val matrixX = ((measuredWidth - mPanBitmap.width) / 2).toFloat()
        val matrixY = (measuredHeight / 2 - mPanBmpHeight / 2).toFloat()

        val matrix = Matrix()
        matrix.postTranslate(matrixX, matrixY)
        matrix.postRotate(degrees, (measuredWidth / 2).toFloat(), (measuredHeight / 2).toFloat())
        matrix.postScale(0.99f, 0.99f, (measuredWidth / 2).toFloat(), (measuredHeight / 2).toFloat())

        mCanvas!!.drawBitmap(mPanBitmap, matrix, mPaint)
    }

    private fun drawPointer() {
        mCanvas!!.drawBitmap(mPointerBitmap, (measuredWidth - mPointerBitmap.width) / 2f,
                (measuredHeight - mPointerBitmap.height) / 2f, mPaint)
    }

    private fun initPaint() {
        mPaint = Paint()
        mPaint!!.isAntiAlias = true
    }

    fun getAddTimeResult(): Int {
        // Returns -1 while the draw thread runs; after it stops, the result is computed from the
        // last angle.
        return if (isRunning.not()) {
            calculateAddTimeResult(this.mStartAngle)
            return mAddTimeResult
        } else -1
    }

    @Volatile
    private var mAddTimeResult = -1

    private fun calculateAddTimeResult(angle: Float) {
        // The angle keeps growing past 360, so only the remainder counts: 410 degrees gives 50,
        // and the sector from 330 through 30 around zero gives 60.
        val mod = angle % 360
        mAddTimeResult = when {
            mod >= 0f && mod < 30f -> 60
            mod >= 30f && mod < 90f -> 50
            mod >= 90f && mod < 150f -> 40
            mod >= 150f && mod < 210f -> 30
            mod >= 210f && mod < 270f -> 20
            mod >= 270f && mod < 330f -> 10
            mod >= 330f && mod < 360f -> 60
            else -> -1
        }
    }


    /**
     * 停止的标志
     */
    private var isShouldEnd = false

    /**
     * Frames that finish early sleep out the rest of 50 ms, capping the loop at about 20 frames
     * per second; a slow frame starts the next one at once.
     */
    override fun run() {
        while (isRunning) {
            val start = System.currentTimeMillis()
            draw()
            val end = System.currentTimeMillis()
            try {
                if (end - start < 50) {
                    Thread.sleep(50 - (end - start))
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * isShouldEnd starts false, so the wheel already runs at speed from its first frame without
     * this call; luckyEnd makes it slow to a stop.
     */
    fun luckyStart() {
        isShouldEnd = false
        return
    }

    fun luckyEnd() {
        isShouldEnd = true
        return
    }

    fun getIsRunningAsLiveData(): LiveData<Boolean> {
        return isRunningAsLiveData
    }
}
