/*
 * Builds a new DeliveryRecord from a ReceiveRecord and maps fields whose names differ, for example
 * create_date to action_date and delivery_num to count. Other DeliveryRecord fields keep their
 * defaults.
 */
package com.ellalin.ect.adapter.paging

import com.ellalin.ect.data.stock.DeliveryRecord
import com.ellalin.ect.data.stock.ReceiveRecord

fun ReceiveRecord.toDeliveryRecord():DeliveryRecord{
    val record=DeliveryRecord()
    record.delivery_status_name=delivery_status_name
    record.batch_no=batch_no //批次
    record.action_date= create_date
    record.action_type_name=delivery_category_name
    record.count=delivery_num
    record.from_emploree_name=from_name
    record.delivery_id=delivery_id
    record.id=id
    record.from_sto_name=from_sto_name
    return record
}
