/*
 * Stand-in for the DragDropSwipeRecyclerView library (com.ernestoyaquello.dragdropswiperecyclerview),
 * which no registry here serves: written for this app, with only the members that the app calls.
 */
package com.ernestoyaquello.dragdropswiperecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView whose rows come from itemLayoutId and whose drops are told to dragListener. */
open class DragDropSwipeRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    var itemLayoutId: Int = 0

    var dragListener: OnItemDragListener<*>? = null
}

/**
 * Only drops are reported here; the library's listener also gets onItemDragged for each move.
 */
interface OnItemDragListener<T> {
    /** Called once when a dragged row is let go at a new position. */
    fun onItemDropped(initialPosition: Int, finalPosition: Int, item: T)
}
