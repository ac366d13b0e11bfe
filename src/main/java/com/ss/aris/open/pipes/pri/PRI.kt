package com.ss.aris.open.pipes.pri

/** A pipe resource identifier: a query-like text that carries at least an "id". */
class PRI(val id: String) {
    companion object {
        /**
         * Takes the first id, e.g. "a=1&id=x;b" gives x; an empty or absent id gives null.
         */
        fun parse(text: String): PRI? = Regex("(?:^|[?&;])id=([^&;]+)").find(text)?.let { PRI(it.groupValues[1]) }
    }
}
