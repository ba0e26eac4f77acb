/*
 * A portfolio entry whose name is fixed to 绘本, taking only its URL.
 */
package com.pellaren.ott.vlab.core.fragment.home

import java.net.URL

class PictureBookItem(url: URL) : PortfolioItem(name = "绘本",url = url)
