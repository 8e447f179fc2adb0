package com.ralsato.hashtagmanager

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter

class HashtagsGroupAdapter(dataSet: List<Entry> = emptyList()) :
    DragDropSwipeAdapter<Entry, HashtagsGroupAdapter.ViewHolder>(dataSet) {

    /**
     * Null means row clicks do nothing. It is read when a row is bound, so a change reaches only
     * rows bound afterwards.
     */
    var listener: OnItemClickListener? = null

    constructor(dataSet: List<Entry> = emptyList(), listener: OnItemClickListener) : this(dataSet) {
        this.listener = listener
    }

    class ViewHolder(itemView: View) : DragDropSwipeAdapter.ViewHolder(itemView) {
        val context: Context = itemView.context
        /**
         * The item layout must contain these ids, or creating the holder fails.
         */
        val itemText: TextView = itemView.findViewById(R.id.item_text)
        val itemDescription: TextView = itemView.findViewById(R.id.item_description)
        val dragIcon: ImageView = itemView.findViewById(R.id.drag_icon)

        fun bind(item: Entry, listener: OnItemClickListener?) {
            // Reset on every bind because holders are recycled, so the row reports the entry it
            // currently shows, not one it showed earlier.
            itemView.setOnClickListener { listener?.onItemClick(item) }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: Entry)
    }

    override fun getViewHolder(itemLayout: View): ViewHolder {
        return ViewHolder(itemLayout)
    }

    override fun onBindViewHolder(item: Entry, viewHolder: ViewHolder, position: Int) {
        // Get element from your dataset at this position and replace the contents of the view
        // with that element
        viewHolder.itemText.text = item.name
        viewHolder.itemDescription.text = item.hashtags
        viewHolder.bind(item, listener)
    }

    override fun getViewToTouchToStartDraggingItem(item: Entry, viewHolder: ViewHolder, position: Int): View {
        // We return the view holder's view on which the drag action will be started when the user touches it
        return viewHolder.dragIcon
    }
}
