/*
 * A portfolio item with only a name and URL, adding nothing to PortfolioItem.
 */
package com.pellaren.ott.vlab.core.fragment.home

import java.net.URL

class NoContentItem(name: String, url: URL) : PortfolioItem(name, url)
