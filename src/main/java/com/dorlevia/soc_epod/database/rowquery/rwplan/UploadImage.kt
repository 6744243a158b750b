/*
 * Holds a list of Data entries, each an id, a name and an img string, passed in and stored as
 * given.
 */
package com.dorlevia.soc_epod.database.rowquery.rwplan

import java.util.ArrayList

class UploadImage(data: ArrayList<Data>) {
    var data: ArrayList<Data>

    class Data {
        var name = ""
        var img = ""
        var id = 0

        constructor(id: Int, name: String, img: String) {
            this.id = id
            this.name = name
            this.img = img
        }
    }

    init {
        this.data = data
    }
}
