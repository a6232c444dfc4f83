/*
 * Lets a refresh policy define what counts as expiry and refresh success.
 */
package grab.user.data.token

interface RefreshStrategy {

    /** 判断响应是否表示 Token 过期 */
    fun isTokenExpired(responseCode: Int, responseStr: String): Boolean

    /** RefreshToken 接口成功时的 code（默认 200） */
    val successCode: Int
        get() = 200
}
