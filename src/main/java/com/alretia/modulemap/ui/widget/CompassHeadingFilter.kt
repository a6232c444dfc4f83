/*
 * Turns rotation-vector sensor events into a smoothed compass heading from 0 up to 360 degrees and
 * passes each one to the callback. Each azimuth is blended as a unit vector, not as a raw angle,
 * then turned back into degrees. reset() makes the next event start a new average.
 */
package com.alretia.modulemap.ui.widget

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class CompassHeadingFilter(
    private val alpha: Float = 0.15f,
    private val onDirectionChanged: (Float) -> Unit
) {
    private var isInitialized = false
    // 平滑后的方向向量分量，避免角度在 ±180 度处跳变
    private var smoothX = 0f
    private var smoothY = 0f

    private var orientation = FloatArray(3)
    private val rotationMatrix = FloatArray(9)

    fun onSensorChanged(event: SensorEvent) {
        // Events from other sensor types return at once and leave the smoothed state and the
        // callback untouched.
        if (event.sensor.type != Sensor.TYPE_ROTATION_VECTOR) return

        // 1. 获取旋转矩阵
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
        // 2. 获取方向角（弧度）
        SensorManager.getOrientation(rotationMatrix, orientation)

        // 3. 提取弧度方向
        val azimuthRad = orientation[0]

        // 4. 将 角度 转化为 单位向量
        val targetX = cos(azimuthRad.toDouble()).toFloat()
        val targetY = sin(azimuthRad.toDouble()).toFloat()

        // 5. 向量平滑处理
        if (!isInitialized) {
            // The first event after creation or reset() takes the target as it is, so the heading
            // never eases in from the zero vector.
            smoothX = targetX
            smoothY = targetY
            isInitialized = true
        } else {
            // With alpha 0.15, going from 179° toward -179°, y becomes
            // 0.15×(-0.0175)+0.85×0.0175≈0.0122 with x near -1, giving about 179.3°; blending the
            // raw angles would give about 125°.
            smoothX = alpha * targetX + (1 - alpha) * smoothX
            smoothY = alpha * targetY + (1 - alpha) * smoothY
        }

        // 6. 通过平滑后的向量计算出 以度为单位的方向角，此时结果范围为 -180度~180度
        var resultDegree =
            Math.toDegrees(atan2(smoothY.toDouble(), smoothX.toDouble()).toFloat().toDouble())

        // 7. 转化为 0-360度 确保结果永远在 0-360 范围内
        resultDegree = (resultDegree + 360) % 360

        // 8.返回最终的方向角 0-360度 数据
        onDirectionChanged(resultDegree.toFloat())
    }

    /**
     * 重置数据，通常在停止传感器时调用
     */
    fun reset() {
        // Only the flag is cleared, and the next event overwrites smoothX and smoothY.
        isInitialized = false
    }

}
