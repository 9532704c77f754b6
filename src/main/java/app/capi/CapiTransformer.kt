/*
 * Holds one process-wide dataset configuration and a list of transformed events. configure must
 * run before getTransformedEvents, because both backing fields are lateinit and reading either one
 * earlier throws UninitializedPropertyAccessException.
 */
package app.capi

import logging.LogCategory
import logger.LoggerRegistry

object CapiTransformer {

    private lateinit var config: DatasetConfig
    private lateinit var transformedEvents : MutableList<GA4Op>
    const val TAGWebRequests = "CAPITransformerWebRequests"

    fun configure(
        datasetID: String,
        url: String,
        accessKey: String
    ) {

        // The access key is masked so that it never reaches the log
        LoggerRegistry.log(
            LogCategory.APP_EVENTS, TAGWebRequests,
            " \n\nCloudbridge Configured: \n================\ndatasetID: %s\nurl: %s\naccessKey: %s\n\n",
            datasetID, url, "********"
        )

        config = DatasetConfig(
            datasetID = datasetID,
            url = url,
            accessKey = accessKey,
        )

        // Each configure call swaps in a new empty list, so events added through an earlier list
        // reference are no longer returned.
        transformedEvents = mutableListOf<GA4Op>()

    }

    /**
     * Returns the live list, not a copy, so callers' changes alter the shared state.
     */
    fun getTransformedEvents(): MutableList<GA4Op> {
        return transformedEvents
    }



	private val successCodes = hashSetOf(200, 202)

    private val retryCodes = hashSetOf(503, 504, 429)
    private var pendingCount = 0



}
