/*
 * Holds one user record; all nine mutable properties default to null, so it can be built empty and
 * filled in afterwards.
 */
package com.dorlevia.soc_epod.database.entity

data class User(
        var id: Int? = null,
        var username : String? = null,
        var pass : String? = null,
        var serial: String? = null,
        var driver_name: String? = null,
        var type_id: Int? = null,
        var status_login: Int? = null,
        var get_db: Int? = null,
        var status_tracking: Int? = null
)
