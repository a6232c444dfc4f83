package grab.survey

/**
 * Holds the Provider that survey code reads; initialize must run before provider is read.
 */
object VocComponent {

    lateinit var provider: Provider
        private set

    fun initialize(provider: Provider) {
        VocComponent.provider = provider
    }

    interface Provider {
        val hasLogin: Boolean
        val coldLaunchCount: Int
        val countryCode: String
    }
}
