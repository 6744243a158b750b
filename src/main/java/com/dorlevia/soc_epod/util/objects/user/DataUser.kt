/*
 * Holds one user record in mutable fields: every string defaults to empty and get_db stays null
 * until set.
 */
package com.dorlevia.soc_epod.util.objects.user

data class DataUser(
    var id: String = "",
    var username: String = "",
    var pass: String = "",
    var serial: String = "",
    var driver_name: String = "",
    var type_id: String = "",
    var status_login: String = "",
    var get_db: Int? = null
)
