/*
 * Declares three retention levels, SOURCE, BINARY and RUNTIME, in that order.
 */
package app.annotation

/**
 * 注解保留策略
 */
enum class RetentionLevel {
    SOURCE,

    BINARY,

    RUNTIME
}
