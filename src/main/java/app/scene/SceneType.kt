/*
 * Lists scene identifiers, each pairing a string key with a readable description.
 */
package app.scene

/**
 * @funDes: 场景ID
 */
enum class SceneType(val scene: String, val desc: String) {

    APP_COLD_LAUNCH("open_app", "应用冷启动"),
    /**
     * 取消订单
     */
    EXIT_CALL(scene = "exit_call", desc = "取消订单"),
}
