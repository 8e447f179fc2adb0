/*
 * Stand-in for the DragDropSwipeRecyclerView library (com.ernestoyaquello.dragdropswiperecyclerview),
 * which no registry here serves: written for this app, with only the members that the app calls.
 */
package com.ernestoyaquello.dragdropswiperecyclerview

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/**
 * Binds a list of items to rows inflated from the recycler view's itemLayoutId. Touching the view
 * that getViewToTouchToStartDraggingItem returns starts dragging that row.
 */
abstract class DragDropSwipeAdapter<T, U : DragDropSwipeAdapter.ViewHolder>(dataSet: List<T> = emptyList()) :
    RecyclerView.Adapter<U>() {

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val items = dataSet.toMutableList()
    private var recyclerView: DragDropSwipeRecyclerView? = null
    private var dragStart = RecyclerView.NO_POSITION

    /** Replacing the data set redraws the list. */
    var dataSet: List<T>
        get() = items
        set(value) {
            items.clear()
            items.addAll(value)
            notifyDataSetChanged()
        }

    /**
     * Swiping is off here: no swipe directions are given and onSwiped does nothing, unlike the
     * library, which can swipe rows away.
     */
    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun isLongPressDragEnabled() = false

        override fun onMove(rv: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
            val fromPosition = from.adapterPosition
            val toPosition = to.adapterPosition
            if (dragStart == RecyclerView.NO_POSITION) dragStart = fromPosition
            Collections.swap(items, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        // Called once when the dragged row is let go.
        override fun clearView(rv: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(rv, viewHolder)
            val initial = dragStart
            val final = viewHolder.adapterPosition
            dragStart = RecyclerView.NO_POSITION
            if (initial != RecyclerView.NO_POSITION && final != RecyclerView.NO_POSITION && initial != final) {
                @Suppress("UNCHECKED_CAST")
                (recyclerView?.dragListener as? OnItemDragListener<T>)?.onItemDropped(initial, final, items[final])
            }
        }
    })

    abstract fun getViewHolder(itemLayout: View): U

    abstract fun onBindViewHolder(item: T, viewHolder: U, position: Int)

    abstract fun getViewToTouchToStartDraggingItem(item: T, viewHolder: U, position: Int): View?

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView as? DragDropSwipeRecyclerView
        touchHelper.attachToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): U {
        val layoutId = (parent as DragDropSwipeRecyclerView).itemLayoutId
        return getViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: U, position: Int) {
        val item = items[position]
        onBindViewHolder(item, holder, position)
        getViewToTouchToStartDraggingItem(item, holder, position)?.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) touchHelper.startDrag(holder)
            false
        }
    }

    override fun getItemCount() = items.size
}
