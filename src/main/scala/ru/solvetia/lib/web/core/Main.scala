/*
 * Drives the servlet application's lifecycle: doInit records the start time, lets the overridable
 * init adjust a mutable config, stores it, then notifies session controllers; doDestroy notifies
 * them, calls destroy and always clears the config. By default, service forwards each request and
 * serviceError builds an error response.
 */
package ru.solvetia.lib.web.core

import javax.servlet.ServletConfig
import scala.collection.mutable.HashSet
import java.util.Date
import session.SessionController
import request.{Request, ErrorRequest}
import response.{ErrorResponse, ForwardResponse, Response}

/** Servlet application interface class for [[Servlet]]. */
class Main (val servlet: Servlet) {
    val sessionControllers = new HashSet[SessionController [_, _]]

    // Set in doInit
    private var _whenStarted = 0L
    private var _config: Config = null

    def serviceError (rq: ErrorRequest): Response = ErrorResponse (rq)

    def service (rq: Request): Response = ForwardResponse (rq)

    def willService (pathInfo: String) = true

    def destroy{}

    final def doDestroy() {
        try {
            for (controller <- sessionControllers) controller.mainBeforeDestroy
            destroy
        }
        finally _config = null
    }

    def init (config: Config.Mutable){}

    final def doInit (sc: ServletConfig) {

        // Rejects a second doInit until doDestroy has cleared the config.
        require (_config == null, "servlet is already initialized")
        _whenStarted = (new Date).getTime

        val mcw = new Config.Mutable (sc)
        init (mcw)
        // Stored only after init returns, so calling config inside init still fails.
        _config = mcw
        for (controller <- sessionControllers) controller.mainAfterInit
    }

    final def config = {
        require (_config != null, "servlet is not yet initialized")
        _config
    }

    final def whenStarted = {
        require (_whenStarted > 0, "servlet is not yet initialized")
        _whenStarted
    }
}
