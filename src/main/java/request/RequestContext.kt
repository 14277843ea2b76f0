package request

import app.device.DateFunctions

/**
 * The context of one pay request; its logger collects the request's statistics.
 */
class RequestContext {
    val logger = DateFunctions()
}
