/*
 * Enumerates three results for a path walk: continue, skip subtree, or terminate.
 */
package app.walk

import kotlin.io.path.ExperimentalPathApi

@ExperimentalPathApi
@SinceKotlin("1.8")
internal enum class WalkResult{
    CONTINUE,
    SKIP_SUBTREE,
    TERMINATE,
}
