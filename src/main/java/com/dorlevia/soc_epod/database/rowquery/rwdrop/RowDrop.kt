package com.dorlevia.soc_epod.database.rowquery.rwdrop

import androidx.sqlite.db.SimpleSQLiteQuery

object RowDrop {

    /**
     * One row per stop (plan_seq) of the delivery, with the station position and name.
     */
    fun queryMap(delivery_id: Int): SimpleSQLiteQuery {
        val sb = StringBuilder()
        sb.append("select pl.station_lat, pl.station_lon, pl.plan_seq, pl.station_name\n")
        sb.append("from Plan pl where pl.delivery_id = ? and pl.trash = 0\n")
        sb.append("group by pl.plan_seq order by pl.plan_seq")
        return SimpleSQLiteQuery(sb.toString(), arrayOf(delivery_id))
    }

    /**
     * One row per stop of the delivery whose order numbers contain orderNo. pick and delivery count
     * the LOAD and UNLOAD orders; picked and delivered count those already signed.
     */
    fun querySending(delivery_id: Int, orderNo: String): SimpleSQLiteQuery {
        val sb = StringBuilder()
        sb.append("select pl.plan_seq, pl.station_name, pl.station_address, pl.delivery_date, pl.delivery_no,\n")
        sb.append("group_concat(distinct pl.order_no) as order_no,\n")
        sb.append("pl.station_lat, pl.station_lon, pl.station_code,\n")
        sb.append("count(distinct case when pl.activity_type = 'LOAD' then pl.order_id end) as pick,\n")
        sb.append("count(distinct case when pl.activity_type = 'LOAD' and pl.order_id in (select s.order_id from sign s where s.delivery_id = pl.delivery_id and (s.pic_load <> '' or s.pic_load2 <> '')) then pl.order_id end) as picked,\n")
        sb.append("count(distinct case when pl.activity_type = 'UNLOAD' then pl.order_id end) as delivery,\n")
        sb.append("count(distinct case when pl.activity_type = 'UNLOAD' and pl.order_id in (select s.order_id from sign s where s.delivery_id = pl.delivery_id and (s.pic_unload <> '' or s.pic_unload2 <> '')) then pl.order_id end) as delivered\n")
        sb.append("from Plan pl where pl.delivery_id = ? and pl.trash = 0 and pl.order_no like ?\n")
        sb.append("group by pl.plan_seq order by pl.plan_seq")
        return SimpleSQLiteQuery(sb.toString(), arrayOf(delivery_id, "%$orderNo%"))
    }
}
