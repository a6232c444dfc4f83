package grab.user.data.token

/**
 * Token 类型枚举
 * 定义所有支持的 Token 类型
 */
enum class TokenType(val desc: String) {
    /** Grab 服务 Token */
    GRAB("GrabTokenProvider"),

    /** 业务服务 Token */
    BIZ("BizTokenProvider");
}
