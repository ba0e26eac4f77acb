package com.pellaren.ott.vlab.core.specimen

/**
 * Kind of specimen list query; [pathName] is appended to the request path.
 */
enum class QueryType(val pathName: String) {

    /**
     * pathName becomes the last path segment, e.g. /specimenList/general.
     */
    General("general"),

    Level("level"),

    Category("category"),

    Special("special"),

    Portfolio("portfolio")
}
