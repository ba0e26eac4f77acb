/*
 * Marker config: the row's type alone makes createRowItemPresenter choose PortfolioItemPresenter.
 */
package com.pellaren.ott.vlab.core.fragment.home

class PortfolioItemListViewUIConfig: GroupedSpecimenListViewRowUIConfig()
