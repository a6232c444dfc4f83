package app.reflect

/**
 * Error that is thrown at runtime if kotlin-reflect library is missing.
 */
class KotlinReflectionNotFoundError : Error {
    /**
     * Constructs an error with default message.
     */
    constructor() : super("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath")

    /**
     * Constructs an error with the given message.
     *
     * @param message the message
     */
    constructor(message: String?) : super(message)

    /**
     * Constructs an error with the given message and cause.
     *
     * @param message the message
     * @param cause the cause
     */
    constructor(message: String?, cause: Throwable?) : super(message, cause)

    /**
     * Constructs an error with the given cause.
     *
     * @param cause the cause
     */
    constructor(cause: Throwable?) : super(cause)
}
