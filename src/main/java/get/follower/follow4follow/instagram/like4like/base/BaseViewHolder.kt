package get.follower.follow4follow.instagram.like4like.base

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import get.follower.follow4follow.instagram.like4like.base.listener.OnItemChildClickListener

class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // The row itself answers for its own id, so a row's root view can be bound like its children.
    fun getView(viewId: Int): View {
        return if (itemView.id == viewId) itemView else itemView.findViewById(viewId)!!
    }

    fun setVisibility(viewId: Int, visibility: Int) {
        getView(viewId).visibility = visibility
    }

    fun setText(viewId: Int, text: CharSequence) {
        (getView(viewId) as TextView).text = text
    }

    fun setImageResource(viewId: Int, resId: Int) {
        (getView(viewId) as ImageView).setImageResource(resId)
    }

    fun setTypeface(viewId: Int, typeface: Typeface) {
        (getView(viewId) as TextView).typeface = typeface
    }

    fun setTag(viewId: Int, tag: Any) {
        getView(viewId).tag = tag
    }

    // A click on the child reports the row's current position.
    fun setOnItemChildClickListener(listener: OnItemChildClickListener<Any>, viewId: Int) {
        getView(viewId).setOnClickListener { listener.onChildClick(it, bindingAdapterPosition, null) }
    }
}
