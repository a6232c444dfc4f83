package backend

import org.junit.rules.ExternalResource

/** The backend stand-in for a test class (a @ClassRule), with grab.server pointing the app at it. */
class BackendRule : ExternalResource() {
    lateinit var backend: BackendStandIn

    override fun before() {
        backend = BackendStandIn.start()
        System.setProperty("grab.server", backend.url)
    }

    override fun after() {
        backend.stop()
        System.clearProperty("grab.server")
    }
}
