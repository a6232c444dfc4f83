/*
 * Drives RecyclerView diffing for trip choice rows: rows match by order id, and a flip of only the
 * selection flag yields a payload for an in-place update.
 */
package app.trip.diff

import androidx.recyclerview.widget.DiffUtil
import com.alretia.grab.module.trip.data.model.TripInfo

class TripChoiceDiffCallback : DiffUtil.ItemCallback<TripInfo>() {
  override fun areItemsTheSame(oldItem: TripInfo, newItem: TripInfo): Boolean {
    return oldItem.businessOrderId == newItem.businessOrderId
  }

  override fun areContentsTheSame(oldItem: TripInfo, newItem: TripInfo): Boolean {
    // Comparing select separately makes a selection change count as new content even if TripInfo
    // equality ignores it.
    return oldItem == newItem && oldItem.select == newItem.select
  }

  override fun getChangePayload(oldItem: TripInfo, newItem: TripInfo): Any? {
    if (oldItem.select != newItem.select) {
      return "tripChoice"
    }
    return null
  }
}
