/*
 * A named portal base address, read from the dnsServers list of the bundled config.
 */
package com.brabetor.api.model

class DnsServer(val name: String, val portalUrl: String)
