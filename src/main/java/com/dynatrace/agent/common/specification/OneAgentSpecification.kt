/*
 * Declares an empty internal nested object inside an otherwise empty class.
 */
package com.dynatrace.agent.common.specification

internal class OneAgentSpecification {
    internal object BeaconSpecifications {
    }
}
