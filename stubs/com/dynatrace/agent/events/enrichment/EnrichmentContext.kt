// Stand-in for the monitoring SDK's EnrichmentContext: extra data an event is enriched with.
package com.dynatrace.agent.events.enrichment

abstract class EnrichmentContext
