/*
 * Holds each user field's name as a mutable string, for seven of DataUser's fields, all but
 * get_db.
 */
package com.dorlevia.soc_epod.util.objects.user

class UserObject {
    var id: String = "id"
    var username: String = "username"
    var pass: String = "pass"
    var serial: String = "serial"
    var driver_name: String = "driver_name"
    var type_id: String = "type_id"
    var status_login: String = "status_login"
}
