/*
 * Diffs trip status rows by order id and unread count, redrawing only when the order status
 * differs.
 */
package app.trip.diff

import androidx.recyclerview.widget.DiffUtil
import com.alretia.grab.module.trip.data.model.TripInfo

class TripStatusDiffCallback : DiffUtil.ItemCallback<TripInfo>() {
  override fun areItemsTheSame(oldItem: TripInfo, newItem: TripInfo): Boolean {
    // A changed unread count makes DiffUtil treat the row as removed and inserted, not as changed.
    return oldItem.businessOrderId == newItem.businessOrderId &&
        oldItem.unReadNum == newItem.unReadNum
  }

  override fun areContentsTheSame(oldItem: TripInfo, newItem: TripInfo): Boolean {
    // Other field changes are ignored here.
    return oldItem.orderStatus == newItem.orderStatus
  }

  override fun getChangePayload(oldItem: TripInfo, newItem: TripInfo): Any? {
    return null
  }
}
