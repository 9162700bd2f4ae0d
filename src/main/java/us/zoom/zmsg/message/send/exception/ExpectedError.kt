/*
 * Declares an unchecked exception that can be built either with a message or with none.
 */
package us.zoom.zmsg.message.send.exception

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ExpectedError : RuntimeException {

    companion object {
        private const val serialVersionUID = -5207826011468783817L
    }

    constructor(msg: String) : super(msg)

    constructor() : super()

}
