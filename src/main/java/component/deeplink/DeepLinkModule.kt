/*
 * Holds the splash class and dispatch strategy that DeepLink reads; initialize must run first, or
 * the lateinit provider throws on access.
 */
package component.deeplink

object DeepLinkModule {

    fun initialize(provider: Provider) {
        this.provider = provider
    }

    lateinit var provider: Provider
        private set

    class ImportService(
        val splashPageClass: Class<*>,
        val deeplinkDispatchStrategy: DeeplinkDispatchStrategy = DeeplinkDispatchStrategy.NoOpDispatchStrategy
    )

    class Provider(
        val importService: ImportService
    )

}
