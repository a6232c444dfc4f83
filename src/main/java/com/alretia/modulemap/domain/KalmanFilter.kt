/*
 * Smooths a stream of scalar readings with a one-dimensional Kalman filter. The first update after
 * construction or rest adopts the reading as the estimate. Later updates move the estimate toward
 * each reading by a gain derived from the two noise values.
 */
package com.alretia.modulemap.domain

class KalmanFilter(
    private var processNoise: Float = 1f,       // 过程噪声，可以控制滤波器的平滑程度
    private var measurementNoise: Float = 10f   // 测量噪声，测量数据的不确定性
) {

    private var estimate: Double = 0.0          // 当前的估计值
    private var errorCovariance: Double = 1.0   // 估计误差的协方差矩阵

    // 首次是否有收到数据
    private var isInitialized = false

    /**
     * Only clears the flag, so the next update re-seeds the estimate while errorCovariance keeps
     * its current value.
     */
    fun rest() {
        isInitialized = false
    }

    /**
     * With the default noise values and a covariance of 1.0, the predicted covariance is 2 and the
     * gain is 2/12 ≈ 0.167. A reading 12 above the estimate therefore moves it up by 2.
     */
    fun update(gnssValue: Double): Double {
        if (!isInitialized) {
            estimate = gnssValue
            isInitialized = true
            return estimate
        }

        // 预测阶段（时间更新）
        val predictedErrorCovariance = errorCovariance + processNoise

        // 更新阶段（测量更新），kalmanGain 计算卡尔曼增益
        val kalmanGain = predictedErrorCovariance / (predictedErrorCovariance + measurementNoise)

        // 更新估计值
        estimate += kalmanGain * (gnssValue - estimate)

        // 更新误差协方差矩阵
        errorCovariance = (1 - kalmanGain) * predictedErrorCovariance

        // 返回平滑后的估计值
        return estimate
    }

}
